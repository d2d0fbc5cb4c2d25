/*
 * Reads a logout reply for its status code alone. A one-field record sets the status, any other
 * record sets DE, and the HTML and empty cases set SU and DATA_NULL.
 */
package com.evrolor.network.response;

import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;

public class LogoutResponse extends BaseResponse {
	
	private String parseString = "";
	
	public LogoutResponse(BaseRequest req) {
		super(req);
	}

	@Override
	public void parse(InputStream is) {
		parseString = inputStreamAsString(is);
		int i = 0;
		if(parseString.toLowerCase().indexOf("html")>0){// an HTML page is treated as success
			_statusCode = "SU";
		}else if (parseString!=null && !parseString.equals("")){
			String[] dataArray = parseString.split("##");
			// The final ## segment is never read.
			for (i = 0; i < dataArray.length-1; i++) {
				String[] itemArray = dataArray[i].split("\\|\\|");
				if(itemArray.length==1){// a single field is the exit code
					_statusCode = itemArray[0];
				}else{
					_statusCode = "DE";
				}
			}
		}else{
			//ERROR
			_statusCode = "DATA_NULL";
		}
	}

}
