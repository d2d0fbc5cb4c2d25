/*
 * Places a new order from a NewOrderVO held by reference, turning its getters into one long query
 * string.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.NewOrderResponse;
import com.evrolor.vo.NewOrderVO;

public class NewOrderRequest extends BaseRequest {

	private NewOrderVO nov = null;
	
	public NewOrderRequest(NewOrderVO _nov) {
		this.nov = _nov;
		
	}
	
	protected String getUrl() {
		return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/Futures/NewOrder.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		// Builds 18 parameters in a fixed order, and several keys differ from the getter names
		// (pcde for product code, fkLmt for getFKLimit). The getters are read on each call, and a
		// null VO throws NullPointerException.
		return "id=" + nov.getLoginId() + "&ssKey=" + nov.getsKey() + "&market=" + nov.getMarket() + "&pcde=" + nov.getProductCode() + "&orderPrice="
					+ nov.getOrderPrice() + "&premium=" + nov.getPremium() + "&qty=" + nov.getQty() + "&buySell=" + nov.getBuySell() + "&callPut=" + nov.getCallPut()
					+ "&mode=" + nov.getMode() + "&specificPrice=" + nov.getSpecificPrice() + "&tradePassword=" + nov.getTradePassword()
					+ "&outCry=" + nov.getOutCry() + "&orderFunction=" + nov.getOrderFunction() + "&watchPrice=" + nov.getWatchprice()
					+ "&fillKill=" + nov.getFillKill() + "&fkLmt=" + nov.getFKLimit() + "&T1=" + nov.getT1();
	}
	
	public BaseResponse getResponse(){
		return new NewOrderResponse(this);	
	}

}
