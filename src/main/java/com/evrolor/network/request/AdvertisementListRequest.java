/*
 * Requests the advertisement list for a caller-given platform, app and device. The base class
 * takes the URL from getUrl and the query from getParameterString, and getResponse supplies the
 * matching response object.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.AdvertisementListResponse;
import com.evrolor.network.response.BaseResponse;

public class AdvertisementListRequest extends BaseRequest {

	private String platform;

	private String apps;

	private String device;

	public AdvertisementListRequest(String platform, String apps, String device) {
		this.platform = platform;
		this.apps = apps;
		this.device = device;
	}

	@Override
	protected String getUrl() {
		return "http://www.social-hub.example/Mobile_App_API_v1_2_2/AdsList.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		// The values are joined without URL encoding, so a null becomes the text "null" and an '&'
		// inside a value splits it into another parameter.
		return "platform=" + platform + "&apps=" + apps + "&device=" + device;
	}

	public BaseResponse getResponse(){
		return new AdvertisementListResponse(this);
	}

}
