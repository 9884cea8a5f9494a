package com.elrimex.marry.network;

import android.content.Context;

/**
 * Downloads the update APK; the same work as DownloadAccessor.
 */
public class ApkAccessor extends DownloadAccessor {

	public ApkAccessor(Context context) {
		super(context);
	}

}
