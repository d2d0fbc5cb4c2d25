/*
 * Parses a position summary body into PositionSummary entries of product, side, average price and
 * quantity. Records are split on "##" and fields on "||", and the status code is set from
 * one-field records.
 */
package com.evrolor.network.response;

import com.evrolor.network.entity.PositionSummary;
import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PositionSummaryResponse extends BaseResponse {

	private String parseString = "";
	private List<PositionSummary> listPS;
	private PositionSummary ps;

	public PositionSummaryResponse(BaseRequest req) {
		super(req);
	}

	public List<PositionSummary> getListPS() {
		return listPS;
	}

	public void parse(InputStream stream) {
		parseString = inputStreamAsString(stream);
		if(parseString.toLowerCase().indexOf("html") > 0){
			_statusCode = "SU";
			return;
		}

		if (parseString != null && !parseString.equals("")) {
			String[] dataArray = parseString.split("##");
			listPS = new ArrayList<PositionSummary>();
			for (int i = 0; i < dataArray.length - 1; i++) {
				// Trailing empty fields are dropped here, so a record with a blank quantity has
				// three pieces and sets "DE".
				String[] itemArray = dataArray[i].split("\\|\\|");

				// When several one-field records are present, the last one read sets the status.
				if (itemArray.length == 1) {
					_statusCode = itemArray[0];
				} else if (itemArray.length == 4) {
					ps = new PositionSummary();
					ps.setProductCode(itemArray[0]);
					ps.setBuySell(itemArray[1]);
					ps.setAveragePrice(itemArray[2]);
					ps.setQty(itemArray[3]);

					listPS.add(ps);
				} else {
					_statusCode = "DE";
				}
			}
		} else {
			_statusCode = "DATA_NULL";
		}
	}
}
