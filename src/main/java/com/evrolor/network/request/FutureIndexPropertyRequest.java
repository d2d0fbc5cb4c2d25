/*
 * Fetches future index properties. The only parameter is a party value fixed in the constructor,
 * so every instance sends the same query.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.FutureIndexPropertyResponse;

public class FutureIndexPropertyRequest extends BaseRequest {

	private String party = null;
	
	public FutureIndexPropertyRequest(){
		// Set here rather than passed in, so callers cannot change it.
		party = "evrolor";
	}

	@Override
	protected String getUrl() {
		return "http://quote.market-data.example/Mobile_App_API_v1_2_2/FutureIndexProperty.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		return "party=" + party;
	}

	@Override
	public BaseResponse getResponse() {
		return new FutureIndexPropertyResponse(this);
	}
}
