/*
 * Fetches a position summary narrowed to one product code, along with the login id and session
 * key. Only the session key can change after construction.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.PositionSummaryResponse;

public class PositionSummaryRequest extends BaseRequest {

	private String loginId;
	private String sKey;
	private String productCode;
	

	
	public String getsKey() {
		return sKey;
	}

	public void setsKey(String sKey) {
		this.sKey = sKey;
	}

	public PositionSummaryRequest(String loginId, String sKey, String productCode) {
		this.loginId = loginId;
		this.sKey = sKey;
		this.productCode = productCode;

	}

	@Override
	protected String getUrl() {
		return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/Futures/PositionSummary.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		// The product code goes under "pcde"; a null code is sent as the text "null".
		return "id=" + loginId + "&ssKey=" + sKey + "&pcde=" + productCode;
	}

	public BaseResponse getResponse() {
		return new PositionSummaryResponse(this);
	}

}
