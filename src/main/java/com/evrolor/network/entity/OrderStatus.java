/*
 * Describes one order entirely as strings: identifiers, mode, product, side, ordered and filled
 * price and quantity, watch price, status, time, type, reference and trade date. Values are stored
 * exactly as passed and are never parsed or checked, so callers must convert numeric fields such
 * as qty or filledPrice themselves. The class is Serializable, so instances can be written to and
 * read back from Java object streams.
 */
package com.evrolor.network.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * renaming fields changes that value, and instances serialized before the change then fail to
 * deserialize.
 */
public class OrderStatus implements Serializable{
	private String runNo;
	private String orderNo;
	private String mode;
	private String orderFunction;
	private String productCode;
	private String buySell;
	private String price;
	private String filledPrice;
	private String qty;//Total
	private String filledQty;
	private String watchPrice;
	private String status;
	private String time;
	private String orderType;
	private String refNo;
	private String tradeDate;
	private String fillKill;
	private String T1;
	
	/**
	 * Leaves every field null, for filling through the setters.
	 */
	public OrderStatus(){
		
	}
	
	/**
	 * Takes all eighteen fields in this order, with filledPrice right after price and filledQty
	 * right after qty. OrderStatusSummary's constructor uses a different order and has no
	 * orderType or refNo, so argument lists cannot be copied between the two unchanged. Swapped
	 * String arguments still compile.
	 */
	public OrderStatus(String runNo, String orderNo, String mode,
			String orderFunction, String productCode, String buySell,
			String price, String filledPrice, String qty, String filledQty,
			String watchPrice, String status, String time, String orderType,
			String refNo, String tradeDate, String fillKill, String T1) {
		this.runNo = runNo;
		this.orderNo = orderNo;
		this.mode = mode;
		this.orderFunction = orderFunction;
		this.productCode = productCode;
		this.buySell = buySell;
		this.price = price;
		this.filledPrice = filledPrice;
		this.qty = qty;
		this.filledQty = filledQty;
		this.watchPrice = watchPrice;
		this.status = status;
		this.time = time;
		this.orderType = orderType;
		this.refNo = refNo;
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
	
	/**
	 * filledPrice is kept apart from price; neither is compared with or derived from the other
	 * here.
	 */
	public String getFilledPrice(){
		return filledPrice;
	}
	
	public void setFilledPrice(String filledPrice){
		this.filledPrice = filledPrice;
	}
	
	public String getQty() {
		return qty;
	}
	
	public void setQty(String qty) {
		this.qty = qty;
	}
	
	public String getFilledQty() {
		return filledQty;
	}
	
	public void setFilledQty(String filledQty) {
		this.filledQty = filledQty;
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
	
	public String getOrderType(){
		return orderType;
	}
	
	public void setOrderType(String orderType){
		this.orderType = orderType;
	}
	
	public String getRefNo(){
		return refNo;
	}
	
	public void setRefNo(String refNo){
		this.refNo = refNo;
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
