/*
 * Requests an order status summary filtered by a top value, an underlying product and an integer
 * mode. The session key can be replaced through setsKey before sending.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.OrderStatusSummaryResponse;

public class OrderStatusSummaryRequest extends BaseRequest {
		
	private String loginID;
	private String sKey;
	private String top;
	private String underlyingProduct;

	/**
	 * Appended as a decimal integer, so it can never be null; for example, 2 is sent as "mode=2".
	 */
	private int mode;
	
	
	public String getsKey() {
		return sKey;
	}

	public void setsKey(String sKey) {
		this.sKey = sKey;
	}

	public OrderStatusSummaryRequest(String loginID, String sKey, String top, String underlyingProduct, int mode) {
		this.loginID = loginID;
		this.sKey = sKey;
		this.top = top;
		this.underlyingProduct = underlyingProduct;
		this.mode = mode;
	}

	@Override
	protected String getUrl() {
		return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/Futures/OrderStatusSummary.aspx?actionq=";
	}
	@Override
	public BaseResponse getResponse() {
		return new OrderStatusSummaryResponse(this);
	}

	@Override
	public String getParameterString() {
		// underlyingProduct is sent under the key "pcde", the same key NewOrderRequest uses for
		// the product code.
		return "id=" + loginID+ "&ssKey=" + sKey + "&top=" + top + "&pcde=" + underlyingProduct + "&mode=" + mode;
	}

}
