/*
 * Reads a registration reply that carries only a status. Any one-field "##" record becomes the
 * status code, and any other record sets "DE", with the last one read winning.
 */
package com.evrolor.network.response;

import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;

public class UserPlatformRegisterResponse extends BaseResponse {
	
	private String parseString = "";

	public UserPlatformRegisterResponse(BaseRequest req) {
		super(req);
	}

	public void parse(InputStream stream) {
		parseString = inputStreamAsString(stream);
		// An HTML-looking body sets "SU" and skips parsing.
		if(parseString.toLowerCase().indexOf("html") > 0){
			_statusCode = "SU";
			return;
		}
		
		if (parseString != null && !parseString.equals("")) {
			String[] dataArray = parseString.split("##");
			for (int i = 0; i < dataArray.length - 1; i++) {
				String[] itemArray = dataArray[i].split("\\|\\|");

				if (itemArray.length == 1) {
					_statusCode = itemArray[0];
				} else {
					_statusCode = "DE";
				}
			}
		} else {
			_statusCode = "DATA_NULL";
		}
	}

}
