/*
 * Ends a session for the given id and session key. The session key is the same ssKey value the
 * other trading requests send.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.LogoutResponse;

public class LogoutRequest extends BaseRequest {
		
	private String logoutId;
	private String sKey;
	
	public LogoutRequest(String logoutId, String sKey) {
		this.logoutId = logoutId;
		this.sKey = sKey;
	}
	
	protected String getUrl() {
		return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/Futures/Logoff.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		// The logout id goes under the key "id", the same key the login request uses.
		return "id=" + logoutId + "&ssKey=" + sKey;
	}
	
	public BaseResponse getResponse(){
		return new LogoutResponse(this);	
	}

}
