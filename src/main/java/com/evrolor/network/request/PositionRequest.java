/*
 * Fetches positions for a login id and session key, and returns PositionResponse as its paired
 * response.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.PositionResponse;

public class PositionRequest extends BaseRequest {

	private String loginId;
	private String sKey;


	public String getsKey() {
		return sKey;
	}

	/**
	 * Replaces the key used by the next getParameterString call. The login id has no setter and
	 * stays fixed.
	 */
	public void setsKey(String sKey) {
		this.sKey = sKey;
	}

	public PositionRequest(String loginId, String sKey) {
		this.loginId = loginId;
		this.sKey = sKey;

	}

	protected String getUrl() {
		return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/Futures/Position.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		return "id=" + loginId + "&ssKey=" + sKey;
	}

	public BaseResponse getResponse() {
		return new PositionResponse(this);
	}

}
