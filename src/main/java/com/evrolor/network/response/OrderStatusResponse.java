/*
 * Turns a "##"-separated order status body into a list of OrderStatus entries, with fields split
 * on "||". A record with one field becomes the status code, an 18-field record becomes an entry,
 * and any other length sets "DE". Since each segment is read in order, a later status overwrites
 * an earlier one.
 */
package com.evrolor.network.response;

import com.evrolor.network.entity.OrderStatus;
import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OrderStatusResponse extends BaseResponse {

	private String parseString = "";
	private List<OrderStatus> listOs;
	private OrderStatus os;

	public OrderStatusResponse(BaseRequest req) {
		super(req);
	}

	public List<OrderStatus> getListOs() {
		return listOs;
	}

	public void parse(InputStream stream) {
		parseString = inputStreamAsString(stream);
		// If "html" appears after the first character, status becomes "SU" and listOs stays null.
		if(parseString.toLowerCase().indexOf("html") > 0){
			_statusCode = "SU";
			return;
		}

		if (parseString != null && !parseString.equals("")) {
			String[] dataArray = parseString.split("##");
			listOs = new ArrayList<OrderStatus>();
			// Skips the last segment; "S##r1##tail" gives three pieces, and only "S" and "r1" are
			// read.
			for (int i = 0; i < dataArray.length - 1; i++) {
				// The -1 limit keeps trailing empty fields, so a record whose last columns are
				// blank still splits into 18 pieces.
				String[] itemArray = dataArray[i].split("\\|\\|", -1);

				if (itemArray.length == 1) {
					_statusCode = itemArray[0];
				} else if (itemArray.length == 18) {
					os = new OrderStatus();
					os.setRunNo(itemArray[0]);
					os.setOrderNo(itemArray[1]);
					os.setMode(itemArray[2]);
					os.setOrderFunction(itemArray[3]);
					os.setProductCode(itemArray[4]);
					os.setBuySell(itemArray[5]);
					os.setPrice(itemArray[6]);
					os.setFilledPrice(itemArray[7]);
					os.setQty(itemArray[8]);
					os.setFilledQty(itemArray[9]);
					os.setWatchPrice(itemArray[10]);
					os.setStatus(itemArray[11]);
					os.setTime(itemArray[12]);
					os.setOrderType(itemArray[13]);
					os.setRefNo(itemArray[14]);
					os.setTradeDate(itemArray[15]);
					os.setFillKill(itemArray[16]);
					os.setT1(itemArray[17]);

					listOs.add(os);
				} else {
					_statusCode = "DE";
				}
			}
		} else {
			_statusCode = "DATA_NULL";
		}
	}
}
