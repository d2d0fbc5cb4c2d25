/*
 * Logs in with an id, password, app name and device. The base class reports RSA as its encryption
 * method, and the password travels inside the parameter string it returns.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.LoginResponse;

public class LoginRequest extends BaseRequest {
	
	private String loginId;
	private String loginPassword;

	private String appsName;

	private String device;
	
	public LoginRequest(String loginId, String loginPassword, String appsName, String device) {
		this.loginId = loginId;
		this.loginPassword = loginPassword;
		this.appsName = appsName;
		this.device = device;
	}
	
	protected String getUrl() {
		return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/Futures/Logon.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		// The server key for the device is "devices", plural, even though the field is singular;
		// both must keep matching the server.
		return "id=" + loginId	+ "&pwd=" + loginPassword + "&apps="+appsName + "&devices=" + device;
	}
	
	public BaseResponse getResponse(){
		return new LoginResponse(this);
	}

}
