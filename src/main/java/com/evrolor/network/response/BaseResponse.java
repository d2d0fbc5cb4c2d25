/*
 * Base for these response parsers: it adds stock-code padding and leaves parse to each subclass.
 */
package com.evrolor.network.response;

import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;

public abstract class BaseResponse extends com.evrolor.common.network.BaseResponse {
	
	public BaseResponse(BaseRequest req) {
		super(req);
	}
	/**
	 * Pads the stock code with leading zeros to five digits.
	 * */
	public String initStockCode(String strStockCode){
		StringBuffer strBud = new StringBuffer();
		// For example, "700" runs the loop twice, giving "00700"; codes of five or more characters
		// come back unchanged.
		for (int i = 0; i < 5-strStockCode.length(); i++) {
			strBud.append("0");
		}
		strBud.append(strStockCode);
		return strBud.toString();
	}

	@Override
	public abstract void parse(InputStream is);
}
