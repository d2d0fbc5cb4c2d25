/*
 * Describes one request: its parameter string, which the executor encrypts and appends to
 * getRequestUrl, and the response object that parses the reply; uses AES unless overridden.
 */
package com.evrolor.common.network;

public abstract class BaseRequest {

	public abstract String getParameterString();
	
	public abstract String getRequestUrl();
	
	public abstract BaseResponse getResponse();
	
	public ScheduledRequestExecutor.Encryption getEncryptionMethod() {
		return ScheduledRequestExecutor.Encryption.AES;
	}
	
}
