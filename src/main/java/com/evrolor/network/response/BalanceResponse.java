/*
 * Parses a balance reply into Balance objects keyed by currency, with a status code taken from any
 * single-field record. The reply is split into ## records and || fields, and a 14-field record is
 * copied into a Balance in fixed wire order. Any other field count sets the status to DE without
 * stopping the loop, so a later record can overwrite it.
 */
package com.evrolor.network.response;

import com.evrolor.network.entity.Balance;
import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BalanceResponse extends BaseResponse {
	private String parseString = "";
	private Map<String, Balance> map_Balance;// keyed by currency
	private Balance balance ;

	/**
	 * Returns null until parse reaches the non-empty text branch.
	 */
	public Map<String, Balance> getMapBalance() {
		return map_Balance;
	}

	public BalanceResponse(BaseRequest req) {
		super(req);
	}

	@Override
	public void parse(InputStream is) {
		parseString = inputStreamAsString(is);
		int i = 0;
		if(parseString.toLowerCase().indexOf("html")>0){// an HTML page means the service is unavailable
			_statusCode = "SU";
			}else if (parseString!=null && !parseString.equals("")){
			String[] dataArray = parseString.split("##");
			map_Balance = new HashMap<String, Balance>();
			for (i = 0; i < dataArray.length-1; i++) {
				String[] itemArray = dataArray[i].split("\\|\\|");
				if(itemArray.length==1){// a single field is the exit code
					_statusCode = itemArray[0];
				}else if(itemArray.length==14){

					balance = new Balance();

					balance.setCurrency(itemArray[0]);
					balance.setBalBf(itemArray[1]);
					balance.setBalOnHand(itemArray[2]);
					balance.setBalAvailable( itemArray[3]);
					balance.setBalHeld ( itemArray[4]);
					balance.setExpenses(itemArray[5]);
					balance.setCheque( itemArray[6]);
					balance.setInitialMargin(itemArray[7]);
					balance.setRequiredMargin(itemArray[8]);
					balance.setRealizedPNL(itemArray[9]);
					balance.setUnrealizedPNL(itemArray[10]);
					balance.setPremiumBuy(itemArray[11]);
					balance.setPremiumSell(itemArray[12]);
					balance.setPremiumHeldSell(itemArray[13]);
					// The key is the same first field stored as the currency, so a repeated
					// currency replaces the earlier Balance.
					map_Balance.put(itemArray[0], balance);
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
