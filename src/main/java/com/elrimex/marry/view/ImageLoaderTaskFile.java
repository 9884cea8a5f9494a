/*
 * Decodes an image that already exists under the save directory on a background thread. On the
 * main thread it passes the bitmap to RequestDataListener if the holder's view is untagged or
 * tagged with the holder's position.
 */
package com.elrimex.marry.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.Setting;

import java.io.File;

public class ImageLoaderTaskFile extends
		AsyncTask<ImageLoaderHolder, Void, Bitmap> {

	private ImageLoaderHolder mHolder;

	private Context mContext;

	private ImageLoader.OnLoadListener mOnLoadListener;
	private String strSaveFilePath = Setting.PICTURE_PATH;
	private RequestDataListener mRequestDataListener;

	public ImageLoaderTaskFile(Context context, ImageLoader.OnLoadListener onLoadListener,
			String path, RequestDataListener requestDataListener) {
		mContext = context;
		mRequestDataListener = requestDataListener;
		mOnLoadListener = onLoadListener;
		if (path != null && path.length() > 0) {
			strSaveFilePath = path;
		}
	}

	@Override
	protected Bitmap doInBackground(ImageLoaderHolder... holders) {
		ImageLoaderHolder holder = holders[0];
		mHolder = holder;

		Bitmap bitmap = null;

		// A non-empty URL is required even though only the image name is used to build the path.
		if (holder.getImageUrl() != null && holder.getImageUrl().length() > 0) {
			String strFilePath = strSaveFilePath + File.separator
					+ holder.getImageName();
			bitmap = BitmapTool.safeDecodeBimtapFile(strFilePath, null);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			// The tag is compared with equals against the position, so a tag of another type
			// simply fails to match instead of throwing.
			if (mHolder.getImageView() != null
					&& (mHolder.getImageView().getTag() == null || mHolder
							.getImageView().getTag().equals(mHolder.getPosition()))) {
				if (mRequestDataListener != null) {
					mRequestDataListener.requestData(mOnLoadListener,
							mHolder, result);
				}
			}
		}
		// Marks the finished task cancelled, the same way ImageLoaderTask does.
		this.cancel(true);
	}

	public interface RequestDataListener {
		void requestData(ImageLoader.OnLoadListener onLoadListener, ImageLoaderHolder holder,
				Bitmap bitmap);
	}
	
}
