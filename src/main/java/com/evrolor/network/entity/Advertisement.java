/*
 * Holds one advertisement's identifier, image path, link and refresh rate as plain strings, plus
 * an Android Bitmap that is set separately and is never loaded from imagePath here; the accessors
 * only store and return values, with no parsing or checks.
 */
package com.evrolor.network.entity;

import android.graphics.Bitmap;

public class Advertisement {
	private String adsID;
	private String imagePath;
	private String URL;
	private String refreshRate;
	private Bitmap image;

	public String getAdsID() {
		return adsID;
	}

	public void setAdsID(String adsID) {
		this.adsID = adsID;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getRefreshRate() {
		return refreshRate;
	}

	public void setRefreshRate(String refreshRate) {
		this.refreshRate = refreshRate;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
