/*
 * Requests a quote for one future index given at construction. The getter returns that index so
 * the response side can read it back.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.FutureQuoteResponse;

public class FutureQuoteRequest extends BaseRequest {
		
	private String futIndex;
	
	public String getFutIndex() {
		return futIndex;
	}

	public FutureQuoteRequest(String futIndex) {
		this.futIndex = futIndex;
	}

	@Override
	protected String getUrl() {
		return "http://quote.market-data.example/Mobile_App_API_v1_2_2/FutureQuote.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		// A null index is sent as the literal text "null"; the value is not encoded.
		return "futIndex=" + futIndex;
	}

	
	public BaseResponse getResponse() {
		return new FutureQuoteResponse(this);
	}

}
