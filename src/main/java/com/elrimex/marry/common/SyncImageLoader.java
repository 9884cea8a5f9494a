/*
 * Loads drawables on background threads and hands them to a listener on the thread that built the
 * loader. Each loadImage call starts its own thread, which waits while loading is locked. It then
 * loads only if this is the first load or the item index falls inside the range set by
 * setLoadLimit. Results go into a soft-reference cache keyed by URL, and local files also get a
 * scaled copy stored on disk. A typical sequence is lock while a list scrolls, setLoadLimit to the
 * visible range, then unlock.
 */
package com.elrimex.marry.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SyncImageLoader {

	private Object 		lock					= new Object();
	private boolean 	mAllowLoad 				= true;
	private boolean 	firstLoad 				= true;
	private int 		mStartLoadLimit 		= 0;
	private int 		mStopLoadLimit 			= 0;
	/**
	 * Created with the constructing thread's Looper, so callbacks run on that thread; the loader
	 * must be built on a thread that has a Looper, usually the main thread.
	 */
	final Handler 		handler 				= new Handler();
	/**
	 * Soft references let the system clear images under memory pressure; a cleared entry falls
	 * through to a fresh load.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	
	public interface OnImageLoadListener {
		void onImageLoad(Integer t, Drawable drawable);
		void onError(Integer t);
	}

	/**
	 * A reversed range such as (12, 5) is ignored and the old limits stay.
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	/**
	 * This also clears firstLoad, so after unlock only items inside the load limits are loaded;
	 * restore lets every item load again.
	 */
	public void lock() {
		mAllowLoad = false;
		firstLoad = false;
	}

	public void unlock() {
		synchronized (lock) {
			mAllowLoad = true;
			lock.notifyAll();
		}
	}

	public void loadImage(Integer t, String imageUrl, OnImageLoadListener listener) {
		final OnImageLoadListener mListener = listener;
		final String mImageUrl = imageUrl;
		final Integer mt = t;

		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					if (!mAllowLoad) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// Example: with limits 5..12 after a lock and unlock, index 3 is skipped without
				// calling the listener, while index 7 loads.
				if (mAllowLoad && firstLoad) {
					loadImage(mImageUrl, mt, mListener);
				} else if (mAllowLoad && mt <= mStopLoadLimit && mt >= mStartLoadLimit) {
					loadImage(mImageUrl, mt, mListener);
				}

			}

		}).start();

	}

	private void loadImage(String mImageUrl, Integer mt, OnImageLoadListener mListener) {
		if (imageCache.containsKey(mImageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(mImageUrl);
			final Drawable d = softReference.get();
			if (d != null) {
				handler.post(new Runnable() {
					public void run() {
						// Checked again at delivery, so an image that arrives after lock is
						// dropped.
						if (mAllowLoad) {
							mListener.onImageLoad(mt, d);
						}
					}
				});
				return;
			}
		}
		try {
			final Drawable d = loadImageFromUrl(mImageUrl);
			// A null drawable is not cached but is still delivered to onImageLoad.
			if (d != null) {
				imageCache.put(mImageUrl, new SoftReference<Drawable>(d));
			}
			handler.post(new Runnable() {
				public void run() {
					if (mAllowLoad) {
						mListener.onImageLoad(mt, d);
					}
				}
			});
		} catch (IOException e) {
			handler.post(new Runnable() {
				public void run() {
					mListener.onError(mt);
				}
			});
			e.printStackTrace();
		}
	}
	
	public static Drawable loadImageFromUrl(String url) throws IOException {
		Drawable d = null;
		// With external storage mounted, url is read as a local file path when that file exists;
		// otherwise it is fetched as a URL.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && new File(url).exists()){
			File file = new File(url);
			if(file.exists()){
				String[] pathArry = url.split("/");
				int number = pathArry.length-1;  
				// The cached copy is named by the path's hash and its last segment, e.g. "/a/b/x.jpg"
				// maps to "<hash>_x.jpg", so same-named files of other folders keep their own copy.
				String imageName = Integer.toHexString(url.hashCode()) + "_" + pathArry[number];
				File temFile = new File(Setting.SMALL_PICTURE_TEMP, imageName);  //文件路径
				if(temFile.exists()) {
					d = new BitmapDrawable(temFile.getPath());
				}else{
					FileOutputStream out;
					Bitmap bm = BitmapTool.loadScaleBitmap(url);
					d = new BitmapDrawable(bm);  
					try {  
						out = new FileOutputStream(temFile);  
						try {
							bm.compress(Bitmap.CompressFormat.JPEG, 90, out);  
						} finally {
							out.close();
						}
					} catch (Exception e) {  
						e.printStackTrace();  
					} 
				}
			}
		}else{
			URL m = new URL(url);
			InputStream in = (InputStream) m.getContent();
			try {
				d = Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		}
		return d;
	}
}
