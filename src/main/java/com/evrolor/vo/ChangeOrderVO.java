/*
 * Mutable bean whose fields stay null until set one by one before a request is built. Every value,
 * numbers included, is a String, so this class enforces no format or range.
 */
package com.evrolor.vo;

/**
 * The fields ChangeAndCancelOrderRequest sends to change or cancel an order (qty 0 cancels).
 */
public class ChangeOrderVO {
	private String loginId;
	private String sKey;
	private String market;
	private String runNum;
	private String orderPrice;
	private String qty;
	private String tradePassword;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * The accessors keep sKey's lower-case s, so bean introspection names the property sKey.
	 */
	public String getsKey() {
		return sKey;
	}

	public void setsKey(String sKey) {
		this.sKey = sKey;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getRunNum() {
		return runNum;
	}

	public void setRunNum(String runNum) {
		this.runNum = runNum;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getTradePassword() {
		return tradePassword;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}
}
