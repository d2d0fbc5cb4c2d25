/*
 * Fetches the trading status list for a fixed party value and forwards the Android Context given
 * at construction to the response object.
 */
package com.evrolor.network.request;

import android.content.Context;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.OrderStatusDefinitionResponse;

public class OrderStatusDefinitionRequest extends BaseRequest {
		
	private String party = "evrolor";

	private Context context = null;

	public OrderStatusDefinitionRequest(Context _context) {
		context = _context;
	}

	@Override
	protected String getUrl() {
		return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/TradingStatusList.aspx?actionq=";
	}
	
	public String getParameterString() {
		return "party=" + party;	
	}

	@Override
	public BaseResponse getResponse() {
		// The response gets the Context stored at construction, which may be null if the caller
		// passed null.
		return new OrderStatusDefinitionResponse(this, context);
	}
	
}
