/*
 * Parses a futures and options quote reply into FutureOptionDetail records. Records are split on
 * ## and fields on ||, keeping trailing empty fields. A one-field record sets the status, while a
 * 35-field record is copied in wire order and has calculate() run on it before it is listed; other
 * counts set DE. The list is created for any non-HTML reply, so an empty reply gives an empty list
 * with status DATA_NULL.
 */
package com.evrolor.network.response;

import com.evrolor.network.entity.FutureOptionDetail;
import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;
import java.util.ArrayList;

public class FutureQuoteResponse extends BaseResponse {
	
	private String parseString = "";
	public FutureQuoteResponse(BaseRequest req) {
		super(req);
	}

	private ArrayList<FutureOptionDetail> futureOptionDetailArray = null;

	public ArrayList<FutureOptionDetail> getFutureOptionDetailArray() {
		return futureOptionDetailArray;
	}

	@Override
	public void parse(InputStream is) {
		int i = 0;
		parseString = inputStreamAsString(is);
		String[] dataArray = parseString.split("##");
		if(parseString.toLowerCase().indexOf("html")>0){// an HTML page is treated as success
			_statusCode = "SU";
		}else{
			futureOptionDetailArray = new ArrayList<FutureOptionDetail>();
			if (parseString!=null && !parseString.equals("")){
				// Stops before the final segment, which is never read.
				for (i = 0; i < dataArray.length-1; i++) {
					// The -1 limit keeps trailing empty strings, so "a||b||" yields three items,
					// and a quote with blank closing fields still counts 35.
					String[] itemArray = dataArray[i].split("\\|\\|",-1);
					int n = 0;
					if(itemArray.length==1){// a single field is the exit code
						_statusCode = itemArray[n++];
					}else if(itemArray.length==35){
						FutureOptionDetail futureOptionDetail = new FutureOptionDetail();
						
						// n advances once per assignment, so these lines must follow the wire
						// order: the id and underlying fields, five bid prices, five bid
						// quantities, five ask prices, five ask quantities, then the day and
						// status fields.
						futureOptionDetail.pkID = itemArray[n++];
						futureOptionDetail.underlying = itemArray[n++];
						futureOptionDetail.underlyingOrder = itemArray[n++];
						futureOptionDetail.underlyingPdt = itemArray[n++];
						
						futureOptionDetail.pricebid1 = itemArray[n++];
						futureOptionDetail.pricebid2 = itemArray[n++];
						futureOptionDetail.pricebid3 = itemArray[n++];
						futureOptionDetail.pricebid4 = itemArray[n++];
						futureOptionDetail.pricebid5 = itemArray[n++];
						
						futureOptionDetail.qtybid1 = itemArray[n++];
						futureOptionDetail.qtybid2 = itemArray[n++];
						futureOptionDetail.qtybid3 = itemArray[n++];
						futureOptionDetail.qtybid4 = itemArray[n++];
						futureOptionDetail.qtybid5 = itemArray[n++];
						
						futureOptionDetail.priceask1 = itemArray[n++];
						futureOptionDetail.priceask2 = itemArray[n++];
						futureOptionDetail.priceask3 = itemArray[n++];
						futureOptionDetail.priceask4 = itemArray[n++];
						futureOptionDetail.priceask5 = itemArray[n++];
						
						futureOptionDetail.qtyask1 = itemArray[n++];
						futureOptionDetail.qtyask2 = itemArray[n++];
						futureOptionDetail.qtyask3 = itemArray[n++];
						futureOptionDetail.qtyask4 = itemArray[n++];
						futureOptionDetail.qtyask5 = itemArray[n++];
						
						futureOptionDetail.dayhigh = itemArray[n++];
						futureOptionDetail.daylow = itemArray[n++];
						futureOptionDetail.last = itemArray[n++];
						futureOptionDetail.turnover = itemArray[n++];
						
						futureOptionDetail.status = itemArray[n++];
						futureOptionDetail.createdate = itemArray[n++];
						futureOptionDetail.updatedate = itemArray[n++];
						futureOptionDetail.openprice = itemArray[n++];
						
						futureOptionDetail.preclose = itemArray[n++];
						futureOptionDetail.currentspot = itemArray[n++];
						futureOptionDetail.ahft = itemArray[n++];
						
						// Called after every field is set and before the record is added.
						futureOptionDetail.calculate();
						futureOptionDetailArray.add(futureOptionDetail);					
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

}
