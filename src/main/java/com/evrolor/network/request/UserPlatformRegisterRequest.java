/*
 * Registers a device token together with the platform, platform version, app and app version. The
 * five values are fixed at construction and paired with UserPlatformRegisterResponse.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.UserPlatformRegisterResponse;

public class UserPlatformRegisterRequest extends BaseRequest {

	private String deviceToken;
	private String platform;
	private String platformVer;
	private String apps;
	private String appVer;

	public UserPlatformRegisterRequest(String deviceToken, String platform, String platformVer, String apps, String appVer) {
		this.deviceToken = deviceToken;
		this.platform = platform;
		this.platformVer = platformVer;
		this.apps = apps;
		this.appVer = appVer;
	}

	@Override
	protected String getUrl() {
		return "http://www.social-hub.example/Mobile_App_API_v1_2_2/UserPlatformRegister.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		// The keys are lowercase and do not match the field names exactly (for example, "appsver"
		// for appVer). The values are not encoded, so a token containing '&' or '=' changes the
		// query.
		return "devicetoken=" + deviceToken + "&platform=" + platform + "&platformver=" + platformVer + "&apps=" + apps + "&appsver=" + appVer;
	}

	@Override
	public BaseResponse getResponse() {
		return new UserPlatformRegisterResponse(this);
	}
}
