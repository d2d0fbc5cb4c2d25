/*
 * Turns a plain-text advertisement reply into Advertisement objects plus a status code. Records
 * are separated by ## and fields by ||. parse must run before getAdvertisementList, which stays
 * null until a non-HTML, non-empty reply is parsed.
 */
package com.evrolor.network.response;

import com.evrolor.network.entity.Advertisement;
import com.evrolor.network.request.BaseRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdvertisementListResponse extends BaseResponse {
	
	private List<Advertisement> advertisementList;
	private Advertisement ads;

	private String parseString = "";
	
	public List<Advertisement> getAdvertisementList() {
		return advertisementList;
	}

	public AdvertisementListResponse(BaseRequest req) {
		super(req);
	}

	@Override
	public void parse(InputStream is) {
		parseString = inputStreamAsString(is);
		int i = 0;
		if(parseString.toLowerCase().indexOf("html")>0){// an HTML page is treated as success
			_statusCode = "SU";
		}else if (parseString!=null && !parseString.equals("")){
			String[] dataArray = parseString.split("##");
			advertisementList = new ArrayList<Advertisement>();
			// The loop stops one short of the segment count, so the final segment is never read.
			// Since split drops a trailing empty string, "A||b||c||d##E##" gives two segments and
			// only the advertisement is parsed.
			for (i = 0; i < dataArray.length-1; i++) {
				String[] itemArray = dataArray[i].split("\\|\\|");
				if(itemArray.length==1){// a single field is the exit code
					_statusCode = itemArray[0];
				}else if(itemArray.length==4){
					ads = new Advertisement();
					ads.setAdsID(itemArray[0]);
					ads.setImagePath(itemArray[1]);
					ads.setURL(itemArray[2]);
					ads.setRefreshRate(itemArray[3]);
					advertisementList.add(ads);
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
