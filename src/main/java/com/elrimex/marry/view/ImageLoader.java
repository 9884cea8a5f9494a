/*
 * Delivers a bitmap for an ImageLoaderHolder by trying three sources in turn: the in-memory
 * ImageCache keyed by image name, a file of that name under a save directory, and a network
 * download through ImageLoaderTask. Every bitmap that reaches the caller passes through
 * reloadBitmapData, which stores it in the cache and then hands the cached copy to the
 * OnLoadListener. Running downloads are registered by image name in PotentialTaskCache. A later
 * request for the same name is skipped while that task still matches its view, and a cache hit
 * cancels it. The mSystime stamp is written onto each holder and published to the static
 * PreReadTask.eSystime.
 */
package com.elrimex.marry.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.CommonUtil;
import com.elrimex.marry.common.Setting;

import java.io.File;

public class ImageLoader {

	public Context mContext;
	
	/**
	 * When ON, each loadImage call first calls resetPurgeTimer on the cache.
	 */
	private AutoRecycled mAutoRecycled = AutoRecycled.ON;

	/**
	 * When ON, an existing file is decoded on a background ImageLoaderTaskFile; when OFF it is
	 * decoded inline on the calling thread.
	 */
	private Asynchronism mAsynchronism = Asynchronism.ON;

	/**
	 * Zero means the screen size has not been read yet. If setScaleWidth(480) is called before any
	 * download, the screen is never queried and ScaleHeight stays Integer.MAX_VALUE unless
	 * setScaleHeight is also called.
	 */
	private int ScaleWidth = 0;

	private int ScaleHeight = Integer.MAX_VALUE;
	
	public ImageCache mImageCache = null;

	private PotentialTaskCache mPotentialTaskCache = null;

	/**
	 * PreReadTask.eSystime is static, so whichever loader last calls setESystime or
	 * defaultESystime decides the shared value.
	 */
	private String mSystime = CommonUtil.getDate();

	public ImageLoader(Context context) {
		init(context);
	}

	public ImageLoader(Context context, Asynchronism asyn) {
		init(context);
		mAsynchronism = asyn;
	}

	public ImageLoader(Context context, Asynchronism asyn,
			AutoRecycled autoRecycled, ImageCache.CacheType cacheType) {
		init(context, cacheType);
		mAsynchronism = asyn;
		mAutoRecycled = autoRecycled;
	}

	/**
	 * The varargs parameter lets the shorter constructors pass no cache type, which selects the
	 * no-argument ImageCache; only the first element is read.
	 */
	private void init(Context context, ImageCache.CacheType... cacheType) {
		if (cacheType != null && cacheType.length > 0) {
			mImageCache = new ImageCache(cacheType[0]);
		} else {
			mImageCache = new ImageCache();
		}

		mPotentialTaskCache = new PotentialTaskCache();

		mContext = context;

		setESystime();
	}

	public void setESystime() {
		PreReadTask.eSystime = mSystime;
	}

	/**
	 * Takes a fresh CommonUtil.getDate() value, so holders loaded after this call carry the new
	 * stamp.
	 */
	public void defaultESystime() {
		mSystime = CommonUtil.getDate();
		PreReadTask.eSystime = mSystime;
	}

	public void loadImage(ImageLoaderHolder holder,
			OnLoadListener onLoadListener) {
		loadImage(holder, Setting.PICTURE_PATH, onLoadListener);
	}

	public void loadImage(ImageLoaderHolder holder, String saveFilePath,
			OnLoadListener onLoadListener) {
		// A null directory returns without calling the listener.
		if (saveFilePath == null)
			return;
		if (mAutoRecycled == AutoRecycled.ON) {
			mImageCache.resetPurgeTimer();
		}
		holder.setSystime(mSystime);
		// On a hit, any running download for the same name is cancelled, and the listener gets the
		// bitmap read from the cache a second time.
		Bitmap hasBitmap = mImageCache.getBitmapFromCache(holder
				.getImageName());
		if (hasBitmap != null) {
			cancelPotentialDownload(holder);
			if (onLoadListener != null) {
				onLoadListener.onLoad(holder.getImageView(),
						mImageCache.getBitmapFromCache(holder.getImageName()));
			}
		} else {
			File file = new File(saveFilePath, holder.getImageName());
			// In synchronous mode a zero-length file is deleted and no callback is made, so the
			// next call finds no file and starts a download.
			if (BitmapTool.doesExisted(file)) {
				if (mAsynchronism == Asynchronism.ON) {
					executeImageDownloadFile(holder, onLoadListener,
							saveFilePath);
				} else {
					if (file.length() > 0) {
						Bitmap bitmap = BitmapTool.safeDecodeBimtapFile(
								file.getPath(), null);
						reloadBitmapData(onLoadListener, holder, bitmap);
					} else {
						file.delete();
					}
				}
			} else {
				// With no file on disk, the image is fetched over the network.
				executeImageDownload(holder, onLoadListener, saveFilePath);
			}
		}
	}

	/**
	 * The bitmap is cached only when a listener is present, so with a null listener it is neither
	 * stored nor delivered.
	 */
	public void reloadBitmapData(OnLoadListener onLoadListener,
			ImageLoaderHolder holder, Bitmap bitmap) {
		if (onLoadListener != null) {
			mImageCache.addBitmapToCache(holder.getImageName(), bitmap);
			onLoadListener.onLoad(holder.getImageView(),
					mImageCache.getBitmapFromCache(holder.getImageName()));
		}
	}

	public void executeImageDownloadFile(ImageLoaderHolder holder,
			OnLoadListener onLoadListener, String path) {
		ImageLoaderTaskFile imageLoaderTask = new ImageLoaderTaskFile(mContext,
				onLoadListener, path,
				new ImageLoaderTaskFile.RequestDataListener() {
					@Override
					public void requestData(OnLoadListener onLoadListener,
							ImageLoaderHolder holder, Bitmap bitmap) {
						reloadBitmapData(onLoadListener, holder, bitmap);
					}
				});
		// File tasks are not registered in PotentialTaskCache, so a later cache hit does not
		// cancel them and repeated calls are not deduplicated.
		imageLoaderTask.execute(holder);
	}

	private void executeImageDownload(ImageLoaderHolder holder,
			OnLoadListener onLoadListener, String path) {
		// The screen size is read once, on the first download, and then reused as the scaling
		// bounds for every later download.
		if (ScaleWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) (mContext
					.getSystemService(Context.WINDOW_SERVICE));
			wm.getDefaultDisplay().getMetrics(dm);
			ScaleWidth = dm.widthPixels;
			ScaleHeight = dm.heightPixels;
		}
		// The bounds are stamped on the holder for savaFileCache. Registering the new task
		// replaces any earlier entry stored under the same name.
		if (!isPotentialDownload(holder)) {
			holder.setWidth(ScaleWidth);
			holder.setHeight(ScaleHeight);
			ImageLoaderTask imageLoaderTask = new ImageLoaderTask(mContext,
					onLoadListener, path, new ImageLoaderTask.RequestDataListener() {
						@Override
						public void requestData(OnLoadListener onLoadListener,
								ImageLoaderHolder holder, Bitmap bitmap) {
							reloadBitmapData(onLoadListener, holder, bitmap);
						}
					});

			mPotentialTaskCache.addImageLoaderTask(holder.getImageName(),
					imageLoaderTask);
			imageLoaderTask.execute(holder);
		}
	}

	/**
	 * Does the same as the private holder overload but takes the image name directly, for callers
	 * outside this class.
	 */
	public void cancelPotentialDownload(String strImageName) {
		ImageLoaderTask imageLoaderTask = mPotentialTaskCache
				.getImageLoaderTask(strImageName);
		if (imageLoaderTask != null && !imageLoaderTask.isCancelled()) {
			imageLoaderTask.cancel(true);
		}
	}

	private void cancelPotentialDownload(ImageLoaderHolder holder) {
		ImageLoaderTask imageLoaderTask = mPotentialTaskCache
				.getImageLoaderTask(holder.getImageName());
		if (imageLoaderTask != null && !imageLoaderTask.isCancelled()) {
			imageLoaderTask.cancel(true);
		}
	}

	/**
	 * True only for a registered, uncancelled task whose holder view still shows its position, so
	 * a finished task, which cancels itself, never blocks a new download.
	 */
	private boolean isPotentialDownload(ImageLoaderHolder holder) {
		ImageLoaderTask imageLoaderTask = mPotentialTaskCache
				.getImageLoaderTask(holder.getImageName());
		if (imageLoaderTask != null && !imageLoaderTask.isCancelled()
				&& imageLoaderTask.isPotentialDownload()) {
			return true;
		} else
			return false;
	}

	public void clearCache() {
		mImageCache.clearCache();
	}
	public void setScaleWidth(int width) {
		ScaleWidth = width;
	}

	public void setScaleHeight(int height) {
		ScaleHeight = height;
	}

	/**
	 * The holder's URL is parsed as a numeric MediaStore image id, so a non-numeric value throws
	 * NumberFormatException. The MICRO_KIND thumbnail is fetched on the calling thread, and no
	 * file on disk is checked.
	 */
	public void loadImage(ContentResolver contentResolver,
			ImageLoaderHolder holder_img, OnLoadListener onLoadListener) {
		if (mAutoRecycled == AutoRecycled.ON) {
			mImageCache.resetPurgeTimer();
		}
		holder_img.setSystime(mSystime);
		Bitmap hasBitmap = mImageCache.getBitmapFromCache(holder_img
				.getImageName());
		if (hasBitmap != null) {
			Log.e("hasBitmap != null", "hasBitmap != null");
			cancelPotentialDownload(holder_img);
			if (onLoadListener != null) {
				onLoadListener.onLoad(holder_img.getImageView(),
						mImageCache.getBitmapFromCache(holder_img
								.getImageName()));
			}
		} else {
			Log.e("hasBitmap ==== null", "hasBitmap ==== null");
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
					contentResolver,
					Integer.valueOf(holder_img.getImageUrl()).intValue(),
					MediaStore.Images.Thumbnails.MICRO_KIND, options);
			reloadBitmapData(onLoadListener, holder_img, bitmap);
		}
	}
	public enum AutoRecycled {
		ON, OFF
	}

	public enum Asynchronism {
		ON, OFF
	}

	/**
	 * Called on the main thread when a background task finishes, or on the caller's thread for
	 * cache hits and synchronous decodes.
	 */
	public interface OnLoadListener {
		void onLoad(ImageView imageView, Bitmap bitmap);
	}
}
