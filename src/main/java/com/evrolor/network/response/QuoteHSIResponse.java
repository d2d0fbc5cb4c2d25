/*
 * Reads a quote body into a single StockDetail, taking the first five "||" fields of each "##"
 * record. A one-field record sets the status code instead. When several records match, each one
 * replaces stockDetail, so the last one is kept.
 */
package com.evrolor.network.response;

import com.evrolor.network.entity.StockDetail;
import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;

public class QuoteHSIResponse extends BaseResponse {
	private String parseString = "";
	private StockDetail stockDetail;

	public QuoteHSIResponse(BaseRequest req) {
		super(req);
	}

	public StockDetail getStockDetail() {
		return stockDetail;
	}

	public void parse(InputStream stream) {
		parseString = inputStreamAsString(stream);
		String[] dataArray = parseString.split("##");
		if(parseString.toLowerCase().indexOf("html") > 0){
			_statusCode = "SU";
			return;
		}

		if(parseString != null && !parseString.equals("")){
			for (int i = 0; i < dataArray.length -1; i++) {
				// itemCnt moves forward one step per assignment, so the fields are taken in order
				// 0 to 4.
				int itemCnt = 0;
				String[] itemArray = dataArray[i].split("\\|\\|");
				if (itemArray.length == 1) {
					_statusCode = itemArray[itemCnt++];
				} else if (itemArray.length >= 5) {
					stockDetail = new StockDetail();
					stockDetail.engName = itemArray[itemCnt++];
					// The thousands commas are removed here and for changeValue, so "1,234.5" is
					// stored as "1234.5" before calculate() runs.
					stockDetail.nominalPrice = itemArray[itemCnt++].replace(",", "");
					stockDetail.turnOver =itemArray[itemCnt++];
					stockDetail.changeValue = itemArray[itemCnt++].replace(",", "");
					stockDetail.updateTime = itemArray[itemCnt++];

					if (stockDetail != null) {
						stockDetail.calculate();
					}
				} else {
					_statusCode = "DE";
				}
			}
		} else {
			_statusCode = "DATA_NULL";
		}
	}

}
