/*
 * Plain holder filled through setters, one instance per position. No field is parsed or checked,
 * so price and qty hold whatever text the response gave, null included.
 */
package com.evrolor.network.entity;

/**
 * One open position as PositionResponse reads it. Values are kept as strings, as the server sends
 * them.
 */
public class Position {
	private String productCode;
	private String buySell;
	private String mode;
	private String price;
	private String qty;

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

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}
}
