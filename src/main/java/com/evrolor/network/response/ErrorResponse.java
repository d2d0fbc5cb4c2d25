/*
 * A response type whose parse reads nothing and sets no status.
 */
package com.evrolor.network.response;

import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;

public class ErrorResponse extends BaseResponse {
	
	public ErrorResponse(BaseRequest req) {
		super(req);
	}

	@Override
	public void parse(InputStream is) {

	}

}
