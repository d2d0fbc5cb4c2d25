package com.evrolor.network.request;

import com.evrolor.network.response.BalanceResponse;
import com.evrolor.network.response.BaseResponse;

public class BalanceRequest extends BaseRequest {
		
	private String loginId;
	private String sKey;

	public String getsKey() {
		return sKey;
	}

	public void setsKey(String sKey) {
		this.sKey = sKey;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * Both values are needed for the balance call. Both can still be replaced later, through
	 * setLoginId and setsKey.
	 */
	public BalanceRequest(String loginId, String sKey) {
		this.loginId = loginId;
		this.sKey = sKey;
		
	}

	@Override
	protected String getUrl() {
		return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/Futures/CashBalance.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		// The session key goes under the name ssKey, and a null value becomes the text "null".
		return "id=" + loginId + "&ssKey=" + sKey;
	}
	
	public BaseResponse getResponse(){
		return new BalanceResponse(this);	
	}

}
