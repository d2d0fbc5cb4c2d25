/*
 * Parses an order status summary body into OrderStatusSummary entries. Records are split on "##"
 * and fields on "||". A one-field record sets the status code, a 17-field record becomes an entry,
 * and any other length sets "DE".
 */
package com.evrolor.network.response;

import com.evrolor.network.entity.OrderStatusSummary;
import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;
import java.util.ArrayList;

public class OrderStatusSummaryResponse extends BaseResponse {

  private String parseString = "";
  private ArrayList<OrderStatusSummary> ossList;
  private OrderStatusSummary oss;

  public OrderStatusSummaryResponse(BaseRequest req) {
    super(req);
  }

  public ArrayList<OrderStatusSummary> getOss() {
    return ossList;
  }

  public void parse(InputStream stream) {
    parseString = inputStreamAsString(stream);

    // An HTML-looking body sets "SU" and returns early, so getOss() gives null.
    if(parseString.toLowerCase().indexOf("html") > 0){
      _statusCode = "SU";
      return;
    }

    if (parseString != null && !parseString.equals("")) {
      ossList = new ArrayList<OrderStatusSummary>();
      String[] dataArray = parseString.split("##");
      // Every segment except the last one after the final "##" is read.
      for (int i = 0; i < dataArray.length - 1; i++) {
        // The -1 limit keeps empty trailing fields, so the count of 17 holds when the last columns
        // are blank.
        String[] itemArray = dataArray[i].split("\\|\\|", -1);

        if (itemArray.length == 1) {
          _statusCode = itemArray[0];
        } else if (itemArray.length == 17) {
          oss = new OrderStatusSummary();
          oss.setRunNo(itemArray[0]);
          oss.setMkt(itemArray[1]);
          oss.setOrderNo(itemArray[2]);
          oss.setMode(itemArray[3]);
          oss.setOrderFunction(itemArray[4]);
          oss.setProductCode(itemArray[5]);
          oss.setBuySell(itemArray[6]);
          oss.setPrice(itemArray[7]);
          oss.setQty(itemArray[8]);
          oss.setWatchPrice(itemArray[9]);
          oss.setStatus(itemArray[10]);
          oss.setTime(itemArray[11]);
          oss.setFilledQty(itemArray[12]);
          oss.setFilledPrice(itemArray[13]);
          oss.setTradeDate(itemArray[14]);
          oss.setFillKill(itemArray[15]);
          oss.setT1(itemArray[16]);
          ossList.add(oss);
        } else {
          _statusCode = "DE";
        }
      }
    } else {
      _statusCode = "DATA_NULL";
    }
  }
}
