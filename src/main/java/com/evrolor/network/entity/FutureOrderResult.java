/*
 * Carries the result of an order request as five strings: a code, three text fields named EN, ZHHK
 * and ZHCN, and a date. Plain getters and setters store and return them unchecked.
 */
package com.evrolor.network.entity;

public class FutureOrderResult {
	private String code;
	private String EN;
	private String ZHHK;
	private String ZHCN;
	private String date;
	
	public String getCode(){
		return code;
	}
	
	public void setCode(String code){
		this.code = code;
	}

	public String getEN() {
		return EN;
	}
	
	public void setEN(String EN){
		this.EN = EN;
	}

	public String getZHHK() {
		return ZHHK;
	}
	
	public void setZHHK(String ZHHK){
		this.ZHHK = ZHHK;
	}
	
	public String getZHCN() {
		return ZHCN;
	}
	
	public void setZHCN(String ZHCN){
		this.ZHCN = ZHCN;
	}

	public String getDate() {
		return date;
	}
	
	public void setDate(String date){
		this.date = date;
	}
}
