/*
 * Callback the executor invokes with every response, ErrorResponse included, on the thread that
 * ran the request.
 */
package com.evrolor.common.network;

public interface ResponseHandler {
	
	public void receiveResponse(BaseResponse response);
	
}
