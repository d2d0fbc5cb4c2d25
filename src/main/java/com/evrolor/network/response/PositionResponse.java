/*
 * Parses a position body into Position entries, five "||" fields each, with records separated by
 * "##". A lone field sets the status code, an empty one sets "DATA_NULL", and other lengths set
 * "DE".
 */
package com.evrolor.network.response;

import com.evrolor.network.entity.Position;
import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PositionResponse extends BaseResponse {

	private String parseString = "";
	private List<Position> listPosition;
	private Position p;

	public PositionResponse(BaseRequest req) {
		super(req);
	}

	public List<Position> getListPosition() {
		return listPosition;
	}

	public void parse(InputStream stream) {
		parseString = inputStreamAsString(stream);
		if(parseString.toLowerCase().indexOf("html") > 0){
			_statusCode = "SU";
			return;
		}

		if (parseString != null && !parseString.equals("")) {
			String[] dataArray = parseString.split("##");
			listPosition = new ArrayList<Position>();
			for (int i = 0; i < dataArray.length - 1; i++) {
				// There is no -1 limit, so trailing empty fields are dropped; "A||B||C||D||"
				// yields four pieces and sets "DE".
				String[] itemArray = dataArray[i].split("\\|\\|");

				if (itemArray.length == 1) {
					// An empty segment splits to a single "" and counts as no data rather than as
					// a status code.
					if(itemArray[0].equals(""))
						_statusCode = "DATA_NULL";
					else
						_statusCode = itemArray[0];
				} else if (itemArray.length == 5) {
					p = new Position();
					p.setProductCode(itemArray[0]);
					p.setBuySell(itemArray[1]);
					p.setMode(itemArray[2]);
					p.setPrice(itemArray[3]);
					p.setQty(itemArray[4]);
					listPosition.add(p);
				} else {
					_statusCode = "DE";
				}
			}
		} else {
			_statusCode = "DATA_NULL";
		}
	}
}
