package com.elrimex.marry.view;

import android.widget.ImageView;

/**
 * One image request for ImageLoader: where to fetch it, the name it is cached under, the view it
 * is for and that view's row position.
 */
public class ImageLoaderHolder {

	private String imageUrl;
	private String imageName;
	private ImageView imageView;
	/** Row the view showed when the request was made; compared with the view's tag. */
	private int position;
	/** Stamp of the loader that queued the request (see PreReadTask.eSystime). */
	private String systime;
	private int width;
	private int height;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getSystime() {
		return systime;
	}

	public void setSystime(String systime) {
		this.systime = systime;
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
}
