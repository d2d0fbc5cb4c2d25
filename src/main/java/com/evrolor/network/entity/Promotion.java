/*
 * Holds one promotion record as plain strings behind getter and setter pairs. Nothing is parsed or
 * checked, so values that look numeric, such as the display time, minimum appear percentage and
 * ordering, reach callers as text. Any conversion is left to the caller.
 */
package com.evrolor.network.entity;

public class Promotion {
	private String categoryID;

	private String promotionID;

	/* Display time */
	private String durationSecond;

	/**
	 * Stored as given: null or non-numeric text is accepted here and only fails wherever a caller
	 * parses it.
	 */
	private String minAppearPercentage;

	/* Clickable link */
	private String redirectLink;

	private String imageSetID;

	/* Path of the image */
	private String imagePath;

	/**
	 * Kept as text, so sorting on the raw value compares strings, and "10" sorts before "9" unless
	 * the caller parses it first.
	 */
	private String ordering;

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getPromotionID() {
		return promotionID;
	}

	public void setPromotionID(String promotionID) {
		this.promotionID = promotionID;
	}

	public String getDurationSecond() {
		return durationSecond;
	}

	public void setDurationSecond(String durationSecond) {
		this.durationSecond = durationSecond;
	}

	public String getMinAppearPercentage() {
		return minAppearPercentage;
	}

	public void setMinAppearPercentage(String minAppearPercentage) {
		this.minAppearPercentage = minAppearPercentage;
	}

	public String getRedirectLink() {
		return redirectLink;
	}

	public void setRedirectLink(String redirectLink) {
		this.redirectLink = redirectLink;
	}

	public String getImageSetID() {
		return imageSetID;
	}

	public void setImageSetID(String imageSetID) {
		this.imageSetID = imageSetID;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getOrdering() {
		return ordering;
	}

	public void setOrdering(String ordering) {
		this.ordering = ordering;
	}
}
