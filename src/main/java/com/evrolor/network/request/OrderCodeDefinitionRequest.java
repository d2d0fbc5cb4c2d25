/*
 * Fetches the list of trading error codes for a fixed party value. It also carries an Android
 * Context that getResponse passes to the response.
 */
package com.evrolor.network.request;

import android.content.Context;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.OrderCodeDefinitionResponse;

public class OrderCodeDefinitionRequest extends BaseRequest {

	String party = "evrolor";
	/**
	 * Kept only so it can be handed to OrderCodeDefinitionResponse; a null Context is stored as
	 * given.
	 */
	private Context context = null;


	public Context getContext() {
		return context;
	}


	public OrderCodeDefinitionRequest(Context _context) {
		context = _context;
	}
	
	@Override
	protected String getUrl() {
		return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/TradingErrorList.aspx?actionq=";
	}

	public String getParameterString() {
		return "party=" + party;
	}
	
	public BaseResponse getResponse(){
		return new OrderCodeDefinitionResponse(this, context);
	}

	public String getParseString() {
		return "party=" + "=" + party;
	}
	
}
