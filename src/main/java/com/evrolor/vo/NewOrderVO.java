package com.evrolor.vo;

/**
 * An order as the order screen edits it and NewOrderRequest sends it. orderMode is the screen's
 * mode: 0 new, 1 change, 2 cancel, 3 close out.
 */
public class NewOrderVO {
	private String loginId;
	private String sKey;
	private String market;
	private String productCode;
	private String orderPrice;
	private String premium;
	private String qty;
	private String buySell;
	private String callPut;
	private String mode;
	private String specificPrice;
	private String tradePassword;
	private String outCry;
	private String orderFunction;
	private String watchprice;
	private String fillKill;
	private String fkLimit;
	private String t1;
	private String runNum;
	private int orderMode;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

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

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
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

	public String getTradePassword() {
		return tradePassword;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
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

	public String getRunNum() {
		return runNum;
	}

	public void setRunNum(String runNum) {
		this.runNum = runNum;
	}

	public int getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(int orderMode) {
		this.orderMode = orderMode;
	}
}
