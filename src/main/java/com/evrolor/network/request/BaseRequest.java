/*
 * Common parent for every request here. It reports RSA as the encryption method, routes
 * getRequestUrl to each subclass's getUrl, and makes each subclass supply its query string and its
 * response object.
 */
package com.evrolor.network.request;

import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.network.response.BaseResponse;

abstract public class BaseRequest extends com.evrolor.common.network.BaseRequest {

	@Override
	public ScheduledRequestExecutor.Encryption getEncryptionMethod() {
		return ScheduledRequestExecutor.Encryption.RSA;
	}

	@Override
	public String getRequestUrl() {
		return this.getUrl();
	}

	@Override
	abstract public String getParameterString();
	
	abstract public BaseResponse getResponse();

	abstract protected String getUrl();
}
