/*
 * Extends ChangeOrderVO, so one object carries both the new-order fields and the login, key,
 * market, run number, price, qty and trade password that a change or cancel needs. The screen can
 * move between modes without copying data. Every order field is a String, so any parsing happens
 * where the values are used.
 */
package com.evrolor.vo;

/**
 * An order as the order screen edits it and NewOrderRequest sends it, with the fields a change
 * also sends. orderMode is the screen's mode: 0 new, 1 change, 2 cancel, 3 close out.
 */
public class NewOrderVO extends ChangeOrderVO {
	private String productCode;
	private String premium;
	private String buySell;
	private String callPut;
	private String mode;
	private String specificPrice;
	private String outCry;
	private String orderFunction;
	private String watchprice;
	private String fillKill;
	private String fkLimit;
	private String t1;
	/**
	 * Plain int, so it is 0, which counts as a new order, until setOrderMode is called.
	 */
	private int orderMode;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getBuySell() {
		return buySell;
	}

	public void setBuySell(String buySell) {
		this.buySell = buySell;
	}

	public String getCallPut() {
		return callPut;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSpecificPrice() {
		return specificPrice;
	}

	public void setSpecificPrice(String specificPrice) {
		this.specificPrice = specificPrice;
	}

	public String getOutCry() {
		return outCry;
	}

	public String getOrderFunction() {
		return orderFunction;
	}

	public void setOrderFunction(String orderFunction) {
		this.orderFunction = orderFunction;
	}

	public String getWatchprice() {
		return watchprice;
	}

	public void setWatchprice(String watchprice) {
		this.watchprice = watchprice;
	}

	public String getFillKill() {
		return fillKill;
	}

	public void setFillKill(String fillKill) {
		this.fillKill = fillKill;
	}

	/**
	 * Spelled FKLimit, so bean introspection sees the property as FKLimit, not fkLimit.
	 */
	public String getFKLimit() {
		return fkLimit;
	}

	public void setFKLimit(String fkLimit) {
		this.fkLimit = fkLimit;
	}

	public String getT1() {
		return t1;
	}

	public void setT1(String t1) {
		this.t1 = t1;
	}

	public int getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(int orderMode) {
		this.orderMode = orderMode;
	}
}
