/*
 * Parses a login reply into a status code and a session key. A one-field record sets the status, a
 * two-field record sets both the status and the key, and other records set DE. The last record
 * examined decides the status.
 */
package com.evrolor.network.response;

import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;

public class LoginResponse extends BaseResponse {
	
	private String parseString;
	private String sessionKey;

	/**
	 * Null until a two-field record is parsed.
	 */
	public String getSessionKey() {
		return sessionKey;
	}

	@Override
	public void parse(InputStream is) {
		int i = 0;
		parseString = inputStreamAsString(is);
		if(parseString.toLowerCase().indexOf("html")>0){// an HTML page is treated as success
			_statusCode = "SU";
		}else if (parseString!=null && !parseString.equals("")){
			String[] dataArray = parseString.split("##");
			for (i = 0; i < dataArray.length-1; i++) {
				String[] itemArray = dataArray[i].split("\\|\\|");
				if(itemArray.length==1){// a single field is the exit code
					_statusCode = itemArray[0];
				}else if(itemArray.length==2){
					_statusCode = itemArray[0];
					sessionKey = itemArray[1];
				}else{
					_statusCode = "DE";
				}
			}
		}else{
			//ERROR
			_statusCode = "DATA_NULL";
		}
	}
	
	public LoginResponse(BaseRequest req) {
		super(req);

	}
}
