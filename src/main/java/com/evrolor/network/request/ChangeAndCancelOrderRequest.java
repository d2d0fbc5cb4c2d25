/*
 * Sends a change to an existing order, taking every field from a ChangeOrderVO held by reference.
 * getResponse pairs the request with ChangeAndCancelOrderResponse.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.ChangeAndCancelOrderResponse;
import com.evrolor.vo.ChangeOrderVO;

public class ChangeAndCancelOrderRequest extends BaseRequest {

    private ChangeOrderVO orderVO;

    public ChangeAndCancelOrderRequest(ChangeOrderVO orderVO) {

        this.orderVO = orderVO;
    }

    @Override
    protected String getUrl() {
        return "https://www.trading-portal.example/Mobile_App_API_v1_2_2/Futures/ChangeOrder.aspx?actionq=";
    }

    @Override
    public String getParameterString() {

        // Reads the VO getters each time it runs, so edits made to the VO after construction are
        // sent. A null VO makes this throw NullPointerException. The trade password is part of
        // this same query text.
        return "id=" + orderVO.getLoginId() + "&ssKey=" + orderVO.getsKey() + "&market=" + orderVO.getMarket() + "&runNum=" + orderVO.getRunNum() + "&orderPrice=" + orderVO.getOrderPrice() +
                "&qty=" + orderVO.getQty() + "&tradePassword=" + orderVO.getTradePassword();
    }

    @Override
    public BaseResponse getResponse() {

        return new ChangeAndCancelOrderResponse(this);
    }

}
