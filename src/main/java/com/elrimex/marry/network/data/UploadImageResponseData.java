/*
 * Answer to an image upload: the full image's URL, a name and the image's pixel size; width and
 * height start at 0.
 */
package com.elrimex.marry.network.data;

/**
 * origUrl is the full image, returnList the reference that a message sends as its photoUrl.
 */
public class UploadImageResponseData extends JSONResponseData {

	private String origUrl = "";
	private String name = "";
	private int width;
	private int height;
	/**
	 * Unlike the other strings here, returnList has no default and stays null until set, so check
	 * it before copying it into a message's photoUrl.
	 */
	private String returnList;

	public String getOrigUrl() {
		return origUrl;
	}

	public void setOrigUrl(String origUrl) {
		this.origUrl = origUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getReturnList() {
		return returnList;
	}

	public void setReturnList(String returnList) {
		this.returnList = returnList;
	}

}
