/*
 * Posts the seven wedding fields to /wedding/createWedding as form text; the answer fills
 * CreateWeddingResponseData with the new wid. Every field starts as empty text, so an unset one is
 * still sent, empty; only a field set to null is left out.
 */
package com.elrimex.marry.network.data;

/**
 * Creates the signed-in user's wedding; role 1 makes the user its groom, 2 its bride.
 */
public class CreateWeddingRequestData extends JSONRequestData {

	private String role = "";
	private String groomName = "";
	private String brideName = "";
	private String wellDate = "";
	private String address = "";
	/**
	 * Coordinates travel as text, so their format is whatever the caller puts here.
	 */
	private String latitude = "";
	private String longitude = "";

	public CreateWeddingRequestData() {
		this.setRequestUrl("/wedding/createWedding");
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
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

}
