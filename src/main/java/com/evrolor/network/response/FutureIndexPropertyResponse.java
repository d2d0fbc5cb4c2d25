/*
 * Parses a futures and options product-property reply into FutureOptionProperty records. The text
 * is split into ## records and || fields. A one-field record sets the status, a 35-field record is
 * copied field by field in wire order, and any other count sets DE without stopping the loop. The
 * list exists only after parse handles a non-HTML, non-empty reply; otherwise
 * getFutureOptionPropertyArray returns null unless the setter filled it.
 */
package com.evrolor.network.response;

import com.evrolor.network.entity.FutureOptionProperty;
import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;
import java.util.ArrayList;

public class FutureIndexPropertyResponse extends BaseResponse {
	
	private String parseString = "";
	
	public FutureIndexPropertyResponse(BaseRequest req) {
		super(req);
	}

	/**
	 * Holds null until parse or the setter assigns a list; parse replaces any list set earlier.
	 */
	private ArrayList<FutureOptionProperty> futureOptionPropertyArray = null;

	public ArrayList<FutureOptionProperty> getFutureOptionPropertyArray() {
		return futureOptionPropertyArray;
	}

	public void setFutureOptionPropertyArray(
			ArrayList<FutureOptionProperty> futureOptionPropertyArray) {
		this.futureOptionPropertyArray = futureOptionPropertyArray;
	}

	@Override
	public void parse(InputStream is) {
		int i = 0;
		parseString = inputStreamAsString(is);
		// The split happens before the HTML and empty checks, so dataArray is built even for
		// replies that those branches handle without it.
		String[] dataArray = parseString.split("##");
		if(parseString.toLowerCase().indexOf("html")>0){// an HTML page is treated as success
			_statusCode = "SU";
		}else if (parseString!=null && !parseString.equals("")){
			futureOptionPropertyArray = new ArrayList<FutureOptionProperty>();
			// Stops one short of the segment count, so the final segment is never read.
			for (i = 0; i < dataArray.length-1; i++) 
			{
				String[] itemArray = dataArray[i].split("\\|\\|");
				// n walks the fields in order, and each assignment below takes the next field, so
				// the statements must stay in the same order as the wire fields.
				int n = 0;
				// Without a split limit, trailing empty fields are dropped, so a record ending in
				// empty fields has fewer than 35 items and lands in the DE branch.
				if (itemArray.length == 1) {
					_statusCode = itemArray[n++];
				} 
				else if (itemArray.length == 35)
				{
				  FutureOptionProperty futureOptionProperty = new FutureOptionProperty();				  
				  futureOptionProperty.prod     		 = itemArray[n++];                //Product Code
				  futureOptionProperty.pcat    			 = itemArray[n++];               //Product Category
				  futureOptionProperty.type     		 = itemArray[n++];
				  futureOptionProperty.engName   		 = itemArray[n++];
				  futureOptionProperty.tradChiName 		 = itemArray[n++];
				  futureOptionProperty.simpChiName		 = itemArray[n++];
				  futureOptionProperty.tickSize   		 = itemArray[n++];
				  futureOptionProperty.tickSizeNorm     = itemArray[n++];   	     //Normalized Tick
				  futureOptionProperty.tickValue 	     = itemArray[n++];                //Tick Value
				  futureOptionProperty.mgntrigidx		 = itemArray[n++];
				  futureOptionProperty.ccybas			 = itemArray[n++];                // Base Currency Code
				  futureOptionProperty.ccypnl 		     = itemArray[n++];                //PNL currency Code
				  futureOptionProperty.xfee  			 = itemArray[n++];                // Exchange Fee
				  futureOptionProperty.cflvy   			 = itemArray[n++];                // Compulsory Levy
				  futureOptionProperty.sfclvy 			 = itemArray[n++];                // SFC Levy 
				  futureOptionProperty.excifee 		     = itemArray[n++];                // Execution ifee
				  futureOptionProperty.pocde 			 = itemArray[n++];                //  PO  Code 
				  futureOptionProperty.expirycde 	     = itemArray[n++];                //   Expiry Code 
				  futureOptionProperty.seq 			     = itemArray[n++];                  
				  futureOptionProperty.ctxsus 		     = itemArray[n++];
				  futureOptionProperty.price_fr 			= itemArray[n++];  
				  futureOptionProperty.price_to 			= itemArray[n++];  
				  futureOptionProperty.crtdte 			 = itemArray[n++];  
				  futureOptionProperty.outcry             =itemArray[n++];
				  futureOptionProperty.cprod              =itemArray[n++];
				  futureOptionProperty.mcalmtd            =itemArray[n++];
				  futureOptionProperty.scalfact            = itemArray[n++];
				  futureOptionProperty.mgninit            = itemArray[n++];
				  futureOptionProperty.mgnlock            = itemArray[n++];
				  futureOptionProperty.mgnmtn            = itemArray[n++];
				  futureOptionProperty.mgncutoff            = itemArray[n++];
				  // The last four fields, 32 to 35, fill the month values; after them n equals 35.
				  futureOptionProperty.currentMonth = itemArray[n++];
				  futureOptionProperty.nextMonth = itemArray[n++];
				  futureOptionProperty.currentSeasonMonth = itemArray[n++];
				  futureOptionProperty.nextSeasonMonth = itemArray[n++];
				  futureOptionPropertyArray.add(futureOptionProperty);				  
				}
				else{
					_statusCode = "DE";
				}
			}			
		}else{
			//ERROR
			_statusCode = "DATA_NULL";
		}
	}

}
