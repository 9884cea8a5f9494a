/*
 * Plain holder with public fields for one image entry: id, display name, count text, icon, path
 * and tag list.
 */
package com.elrimex.marry.common;

import android.graphics.Bitmap;

import java.util.List;

public class ImageInfo {

	public int id;
	public String displayName;
	public String picturecount;
	public Bitmap icon;
	public String path;
	public List tag;
}
