/*
 * Request that changes parts of an existing wedding at /wedding/updateWeddingInfo. Unlike the
 * other request types here, no field has a default, so each starts null and only what a caller
 * sets becomes part of the change.
 */
package com.elrimex.marry.network.data;

/**
 * Fields left null are not sent, so the server keeps their old values.
 */
public class UpdateWeddingInfoRequestData extends JSONRequestData {

	/**
	 * A String here, while the other requests shown carry wid as a long.
	 */
	private String wid;
	private String theme;
	private String groomName;
	private String brideName;
	private String wellDate;
	private String address;
	/**
	 * Coordinates travel as strings, like the latitude and longitude that
	 * AppTestCase.createWedding passes when it creates a wedding.
	 */
	private String latitude;
	private String longitude;
	private String backgroundUrl;
	/**
	 * Boxed Integer rather than int so that width and height can stay null and be left out; a
	 * primitive would start at 0 instead.
	 */
	private Integer width;
	private Integer height;

	public UpdateWeddingInfoRequestData() {
		this.setRequestUrl("/wedding/updateWeddingInfo");
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getGroomName() {
		return groomName;
	}

	public void setGroomName(String groomName) {
		this.groomName = groomName;
	}

	public String getBrideName() {
		return brideName;
	}

	public void setBrideName(String brideName) {
		this.brideName = brideName;
	}

	public String getWellDate() {
		return wellDate;
	}

	public void setWellDate(String wellDate) {
		this.wellDate = wellDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

}
