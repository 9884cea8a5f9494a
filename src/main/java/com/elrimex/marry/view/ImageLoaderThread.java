/*
 * Synchronous loader with auto-purge off and ImageCache.CacheType.OFF that first looks for a
 * "middle"-prefixed copy of each image before falling back to the base lookup.
 */
package com.elrimex.marry.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.Setting;

import java.io.File;

public class ImageLoaderThread extends ImageLoader {

	public ImageLoaderThread(Context context) {
		super(context, Asynchronism.OFF, AutoRecycled.OFF, ImageCache.CacheType.OFF);
	}

	@Override
	public void loadImage(ImageLoaderHolder holder,
			OnLoadListener onLoadListener) {

		// Names that already carry the prefix go straight through the base loading path.
		if (holder.getImageName().startsWith("middle")) {
			super.loadImage(holder, onLoadListener);
		} else {
			// For "a.jpg" the file checked is "middlea.jpg" in Setting.PICTURE_PATH, while the
			// cache is keyed by "a.jpg". A missing file falls back to the base path with the
			// original name, and a zero-length one is deleted with no callback.
			String fileName = "middle".concat(holder.getImageName());
			Bitmap hasBitmap = mImageCache.getBitmapFromCache(holder
					.getImageName());
			if (hasBitmap != null) {
				if (onLoadListener != null) {
					onLoadListener.onLoad(
							holder.getImageView(),
							mImageCache.getBitmapFromCache(holder
									.getImageName()));
				}
			} else {
				File file = new File(Setting.PICTURE_PATH, fileName);
				if (BitmapTool.doesExisted(file)) {
					if (file.length() > 0) {
						Bitmap bitmap = BitmapTool.safeDecodeBimtapFile(
								file.getPath(), null);
						reloadBitmapData(onLoadListener, holder, bitmap);
					} else {
						file.delete();
					}
				} else {
					super.loadImage(holder, onLoadListener);
				}
			}
		}
	}
}
