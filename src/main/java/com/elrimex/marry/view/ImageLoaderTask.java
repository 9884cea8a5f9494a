/*
 * Background task that downloads the holder's URL into a temp file through DownloadAccessor, then
 * moves or rescales that file into the save directory and decodes it. On the main thread the
 * result is passed to RequestDataListener, but only if the holder's view still expects this
 * position. ImageLoader registers each task in PotentialTaskCache and calls isPotentialDownload to
 * decide whether a new download is needed.
 */
package com.elrimex.marry.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.elrimex.marry.activity.BaseActivity;
import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.ImageScaling;
import com.elrimex.marry.common.ImageUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.DownloadAccessor;
import com.elrimex.marry.network.data.FileRequestData;

import java.io.File;

public class ImageLoaderTask extends
		PreReadTask<ImageLoaderHolder, Void, Bitmap> {

	private ImageLoaderHolder mHolder;

	private Context mContext;

	private ImageLoader.OnLoadListener mOnLoadListener;
	/**
	 * The constructor path replaces only the save directory; the temp directory is always
	 * Setting.PICTURE_TEMP.
	 */
	private String strSaveFilePath = Setting.PICTURE_PATH;
	private String strTempFilePath = Setting.PICTURE_TEMP;
	private RequestDataListener mRequestDataListener;

	public ImageLoaderTask(Context context, ImageLoader.OnLoadListener onLoadListener,
			String path, RequestDataListener requestDataListener) {
		mContext = context;
		mRequestDataListener = requestDataListener;
		mOnLoadListener = onLoadListener;
		if (path != null && path.length() > 0) {
			strSaveFilePath = path;
		}
	}

	/**
	 * Whether the holder's image view still expects this task's image
	 */
	public boolean isPotentialDownload() {
		// Returns false until doInBackground sets mHolder, so a queued task that has not started
		// does not count as in flight. A null tag matches any position. A non-Integer tag throws
		// ClassCastException, which is caught and gives false.
		boolean isPotentialDownload = false;
		try {
			if (mHolder != null && mHolder.getImageView() != null) {
				if (mHolder.getImageView().getTag() == null) {
					isPotentialDownload = true;
				} else {
					if (mHolder.getPosition() == (Integer) mHolder
							.getImageView().getTag()) {
						isPotentialDownload = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isPotentialDownload;
	}

	/**
	 * Moves the downloaded temp file into the cache, scaling it down to the
	 * given size first if needed
	 */
	private boolean savaFileCache(String strTempFilePath,
			String strSaveFilePath, int ScaleWidth, int ScaleHeight) {
		boolean bRet = false;
		// When isScreenScale is false the temp file is moved as it is. When it is true, a
		// SCREEN_MAX-scaled copy is written to the save path and the temp file is deleted.
		boolean bCache = BitmapTool.isScreenScale(strTempFilePath, ScaleWidth,
				ScaleHeight);
		if (bCache == false) {
			bRet = ImageUtil.moveFileTempToCache(strTempFilePath,
					strSaveFilePath);
		} else {
			ImageScaling zoom = new ImageScaling(
					ImageScaling.ImageScaleType.SCREEN_MAX);
			Bitmap bitmap = zoom.zoomPixelsToFile(strTempFilePath, ScaleWidth,
					ScaleHeight);
			// If scaling fails, false is returned and the temp file is left in place.
			if (bitmap == null) {
				return false;
			} else {
				bRet = ImageUtil.saveBitmapToFile(bitmap, strSaveFilePath);
				if (bitmap.isRecycled() == false) {
					bitmap.recycle();
					System.gc();
				}
				File tempFile = new File(strTempFilePath);
				tempFile.delete();
			}
			return bRet;
		}
		return bRet;
	}

	@Override
	protected Bitmap doInBackground(ImageLoaderHolder... holders) {
		// Only the first holder passed to execute is used.
		final ImageLoaderHolder holder = holders[0];
		boolean bRet = true;
		mHolder = holder;

		Bitmap bitmap = null;
		// The field defaults to Setting.PICTURE_PATH and the constructor only replaces it with a
		// non-empty path, so this branch runs only when that setting was empty when the task was
		// built.
		if (strSaveFilePath == null || "".equals(strSaveFilePath)) {
			BaseActivity.mApplication.startProgram();
			strSaveFilePath = Setting.PICTURE_PATH;
			strTempFilePath = Setting.PICTURE_TEMP;
		}

		if (holder.getImageUrl() != null && holder.getImageUrl().length() > 0) {
			FileRequestData requestData = new FileRequestData();
			requestData.setRequestUrl(holder.getImageUrl());
			// For an image name "p.jpg", the final file is saveDir/p.jpg and the download first
			// lands in tempDir/p.jpg.
			String strFilePath = strSaveFilePath + File.separator
					+ holder.getImageName();
			requestData.setSaveFilePath(strFilePath);
			strFilePath = strTempFilePath + File.separator
					+ holder.getImageName();
			requestData.setTempFilePath(strFilePath);

			File file = new File(strSaveFilePath, holder.getImageName());
			// A file already in the save directory skips the network entirely, whatever its size.
			if (file.exists() == true) { // 本地有文件;
				bRet = true;
			} else {
				DownloadAccessor accessor = new DownloadAccessor(mContext);
				Boolean result = accessor.execute(requestData);
				// Only a successful download runs savaFileCache, and a false result from it
				// prevents the decode.
				if (result != null && result) {
					// 文件缓存操作
					bRet = savaFileCache(requestData.getTempFilePath(),
							requestData.getSaveFilePath(), holder.getWidth(),
							holder.getHeight());
				}
			}

			if (bRet) {
				bitmap = BitmapTool.safeDecodeBimtapFile(
						requestData.getSaveFilePath(), null);
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null result, or a view that has moved to another position, produces no callback.
		if (result != null) {
			if (isPotentialDownload()) {
				if (mRequestDataListener != null) {
					mRequestDataListener.requestData(mOnLoadListener,
							mHolder, result);
				}
			}
		}
		// Cancelling after completion makes isCancelled true, so ImageLoader stops treating this
		// task as a running download.
		this.cancel(true);
	}

	/**
	 * Implemented by ImageLoader to cache the bitmap and pass it to the OnLoadListener.
	 */
	public interface RequestDataListener {

		void requestData(ImageLoader.OnLoadListener onLoadListener, ImageLoaderHolder holder,
				Bitmap bitmap);

	}

}
