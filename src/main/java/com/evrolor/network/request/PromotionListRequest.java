/*
 * Requests the promotions of one category, given as an int. Each promotion record matches the
 * fields held in the Promotion entity.
 */
package com.evrolor.network.request;

import com.evrolor.network.response.BaseResponse;
import com.evrolor.network.response.PromotionListResponse;

public class PromotionListRequest extends BaseRequest {

	private int categoryID;

	public PromotionListRequest(int categoryID) {
		super();
		this.categoryID = categoryID;
	}

	@Override
	protected String getUrl() {
		return "http://www.trading-portal.example/Mobile_App_API_v1_2_2/PromotionList.aspx?actionq=";
	}

	@Override
	public String getParameterString() {
		// Because the category is an int, it is always present: 3 becomes "categoryID=3".
		return "categoryID=" + categoryID;
	}

	@Override
	public BaseResponse getResponse() {
		return new PromotionListResponse(this);
	}
}
