package com.elrimex.marry.common;

import android.graphics.Bitmap;

/**
 * One entry of a folder listing (FileLoadTask): a folder holding images, or an image file.
 */
public class FileItem {

	private String name;
	private String path;
	private String parentPath;
	/** 0 an image file, 1 a folder. */
	private int fileType;
	private int fileNumbs;
	private int imageNumbs;
	private boolean deleteFlag;
	private Bitmap image;

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setFileNumbs(int fileNumbs) {
		this.fileNumbs = fileNumbs;
	}

	public void setImageNumbs(int imageNumbs) {
		this.imageNumbs = imageNumbs;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
