/*
 * The executor returns this in place of the real response whenever a request fails; parse reads
 * nothing, so the status code stays empty.
 */
package com.evrolor.common.network;

import java.io.InputStream;

public class ErrorResponse extends BaseResponse {

	public ErrorResponse(BaseRequest request) {
		super(request);
	}

	@Override
	public void parse(InputStream content) {
		// Place for error parser.
	}

}
