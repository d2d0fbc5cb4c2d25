/*
 * Holds one position line as four strings: product code, side, average price and quantity. They
 * are stored as given by the constructor or setters and never parsed, so callers must convert the
 * price and quantity themselves.
 */
package com.evrolor.network.entity;

public class PositionSummary {
	private String productCode;
	private String buySell;
	private String averagePrice;
	private String qty;
	
	/**
	 * Leaves all four fields null.
	 */
	public PositionSummary() {
	}
	
	public PositionSummary(String productCode, String buySell,
			String averagePrice, String qty) {
		this.productCode = productCode;
		this.buySell = buySell;
		this.averagePrice = averagePrice;
		this.qty = qty;
	}

	public String getProductCode() {
		return productCode;
	}
	
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	public String getBuySell() {
		return buySell;
	}
	
	public void setBuySell(String buySell) {
		this.buySell = buySell;
	}
	
	public String getAveragePrice() {
		return averagePrice;
	}
	
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}
	
	public String getQty() {
		return qty;
	}
	
	public void setQty(String qty) {
		this.qty = qty;
	}
}
