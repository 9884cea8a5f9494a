package com.elrimex.marry.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.util.Log;

import com.elrimex.marry.network.data.DownloadRequestData;

/**
 * Fetches the request's absolute URL into its temp file; moving it to the save path is left to
 * the caller. Progress goes to the listener at most once per interval, and once at the end.
 */
public class DownloadAccessor {

	public interface OnProgressListener {
		void onProgress(DownloadProgress progress);
	}

	/** Bytes received so far and the whole size, both in bytes. */
	public static class DownloadProgress {
		public long progress;
		public long total;
	}

	private OnProgressListener mOnProgressListener;
	private long mInterval;

	public DownloadAccessor(Context context) {
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setOnProgressListener(OnProgressListener listener) {
		mOnProgressListener = listener;
	}

	/**
	 * Returns true when the whole body is in the temp file, false otherwise.
	 */
	public Boolean execute(DownloadRequestData requestData) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestData.getRequestUrl()).openConnection();
			conn.setConnectTimeout(requestData.getConnectTimeout());
			conn.setReadTimeout(requestData.getReadTimeout());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File tempFile = new File(requestData.getTempFilePath());
			tempFile.getParentFile().mkdirs();
			DownloadProgress progress = new DownloadProgress();
			progress.total = conn.getContentLength();
			long lastReport = System.currentTimeMillis();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tempFile);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					progress.progress += count;
					if (System.currentTimeMillis() - lastReport >= mInterval) {
						lastReport = System.currentTimeMillis();
						report(progress);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (progress.total < 0) {
				progress.total = progress.progress;
			}
			report(progress);
			return progress.progress == progress.total;
		} catch (Exception e) {
			Log.e("DownloadAccessor", requestData.getRequestUrl() + ": " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void report(DownloadProgress progress) {
		if (mOnProgressListener != null && progress.total > 0) {
			mOnProgressListener.onProgress(progress);
		}
	}

}
