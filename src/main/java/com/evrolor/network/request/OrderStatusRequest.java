/*
 * Queries the status of one order, identified by login id, session key and order number. setsKey
 * lets a refreshed session key be swapped in before the request is sent again.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.OrderStatusResponse;

public class OrderStatusRequest extends BaseRequest {
		
	private String loginId;
	private String orderNo;
	private String sKey;


	public String getsKey() {
		return sKey;
	}

	public void setsKey(String sKey) {
		this.sKey = sKey;
	}

	/**
	 * The order of the arguments (loginId, sKey, orderNo) matches the order of the keys in the
	 * query.
	 */
	public OrderStatusRequest(String loginId, String sKey, String orderNo) {
		this.loginId = loginId;
		this.sKey = sKey;
		this.orderNo = orderNo;
		
	}

	@Override
	protected String getUrl() {
		return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/Futures/OrderStatus.aspx?actionq=";
	}

	public String getParameterString() {
		return "id=" + loginId	+ "&ssKey=" + sKey + "&orderNo=" + orderNo;
	}
	
	public BaseResponse getResponse(){
		return new OrderStatusResponse(this);
	}

}
