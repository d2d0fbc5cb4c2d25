/*
 * Describes one order in summary form as strings, including a market field, ordered and filled
 * price and quantity, status, time and trade date. It has no order type or reference fields.
 * Values are stored as passed, never parsed or checked, and the class is Serializable.
 */
package com.evrolor.network.entity;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the computed one changes whenever the fields change, so data
 * serialized under a different field set will not deserialize.
 */
public class OrderStatusSummary implements Serializable {
	private String runNo;
	/**
	 * mkt has no counterpart in OrderStatus, while OrderStatus's orderType and refNo have none
	 * here.
	 */
	private String mkt;
	private String orderNo;
	private String mode;
	private String orderFunction;
	private String productCode;
	private String buySell;
	private String price;
	private String qty;//Total
	private String watchPrice;
	private String status;
	private String time;
	private String filledQty;
	private String filledPrice;
	private String tradeDate;
	private String fillKill;
	private String T1;
	
	/**
	 * Leaves every field null for the setters to fill.
	 */
	public OrderStatusSummary() {
	}
	
	/**
	 * Takes seventeen arguments in this order: mkt comes second, and filledQty and filledPrice
	 * follow time, unlike OrderStatus's constructor, where they follow qty and price. Two adjacent
	 * String arguments swapped by mistake still compile, so keep calls in this exact order.
	 */
	public OrderStatusSummary(String runNo, String mkt, String orderNo,
			String mode, String orderFunction, String productCode,
			String buySell, String price, String qty, String watchPrice,
			String status, String time, String filledQty, String filledPrice,
			String tradeDate, String fillKill, String T1) {
		this.runNo = runNo;
		this.mkt = mkt;
		this.orderNo = orderNo;
		this.mode = mode;
		this.orderFunction = orderFunction;
		this.productCode = productCode;
		this.buySell = buySell;
		this.price = price;
		this.qty = qty;
		this.watchPrice = watchPrice;
		this.status = status;
		this.time = time;
		this.filledQty = filledQty;
		this.filledPrice = filledPrice;
		this.tradeDate = tradeDate;
		this.fillKill = fillKill;
		this.T1 = T1;
	}
	
	public String getRunNo() {
		return runNo;
	}
	
	public void setRunNo(String runNo) {
		this.runNo = runNo;
	}
	
	public String getMkt() {
		return mkt;
	}
	
	public void setMkt(String mkt) {
		this.mkt = mkt;
	}
	
	public String getOrderNo() {
		return orderNo;
	}
	
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	public String getMode() {
		return mode;
	}
	
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	public String getOrderFunction() {
		return orderFunction;
	}
	
	public void setOrderFunction(String orderFunction) {
		this.orderFunction = orderFunction;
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

	public String getWatchPrice() {
		return watchPrice;
	}
	
	public void setWatchPrice(String watchPrice) {
		this.watchPrice = watchPrice;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getFilledQty(){
		return filledQty;
	}
	
	public void setFilledQty(String filledQty){
		this.filledQty = filledQty;
	}
	
	public String getFilledPrice(){
		return filledPrice;
	}
	
	public void setFilledPrice(String filledPrice){
		this.filledPrice = filledPrice;
	}
	
	public String getTradeDate(){
		return tradeDate;
	}
	
	public void setTradeDate(String tradeDate){
		this.tradeDate = tradeDate;
	}
	
	public String getFillKill(){
		return fillKill;
	}
	
	public void setFillKill(String fillKill){
		this.fillKill = fillKill;
	}
	
	public String getT1(){
		return T1;
	}
	
	public void setT1(String T1){
		this.T1 = T1;
	}
}
