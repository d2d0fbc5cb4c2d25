/*
 * Requests the index quote for a fixed party value. It has no constructor arguments and no
 * setters, so every instance sends the same query.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.QuoteHSIResponse;

public class QuoteHSIRequest extends BaseRequest {
		
	private String party = "evrolor";


	@Override
	protected String getUrl() {
		return "http://quote.market-data.example/Mobile_App_API_v1_2_2/QuoteHSI.aspx?actionq=";
	}
	
	public String getParameterString() {
		// Builds the same string on every call, because the party value never changes.
		return "party=" + party;	
	}

	@Override
	public BaseResponse getResponse() {
		return new QuoteHSIResponse(this);
	}
	
}
