/*
 * Parses a promotion list body into Promotion entries, eight "||" fields per "##" record. A
 * one-field record sets the status code and other lengths set "DE". An empty body sets
 * "DATA_NULL", and an HTML body sets "SU" with no list.
 */
package com.evrolor.network.response;

import com.evrolor.network.entity.Promotion;
import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PromotionListResponse extends BaseResponse {

	private String parseString = "";
	private List<Promotion> promotionList;
	private Promotion promotion;

	public PromotionListResponse(BaseRequest req) {
		super(req);
	}

	public List<Promotion> getPromotionList() {
		return promotionList;
	}

	public void parse(InputStream stream) {
		parseString = inputStreamAsString(stream);
		if(parseString.toLowerCase().indexOf("html") > 0){
			_statusCode = "SU";
			return;
		}

		if (parseString != null && !parseString.equals("")) {
			String[] dataArray = parseString.split("##");
			promotionList = new ArrayList<Promotion>();
			for (int i = 0; i < dataArray.length - 1; i++) {
				// The -1 limit keeps an empty trailing ordering field, so such a record still
				// counts 8 fields instead of 7.
				String[] itemArray = dataArray[i].split("\\|\\|", -1);

				if (itemArray.length == 1) {
					_statusCode = itemArray[0];
				} else if (itemArray.length == 8) {
					// The index order sets the field layout: category, promotion id, duration,
					// minimum appear percentage, link, image set, image path and ordering.
					promotion = new Promotion();
					promotion.setCategoryID(itemArray[0]);
					promotion.setPromotionID(itemArray[1]);
					promotion.setDurationSecond(itemArray[2]);
					promotion.setMinAppearPercentage(itemArray[3]);
					promotion.setRedirectLink(itemArray[4]);
					promotion.setImageSetID(itemArray[5]);
					promotion.setImagePath(itemArray[6]);
					promotion.setOrdering(itemArray[7]);
					promotionList.add(promotion);
				} else {
					_statusCode = "DE";
				}
			}
		} else {
			_statusCode = "DATA_NULL";
		}
	}
}
