// Stand-in for the Baidu map SDK's BMapManager (map engine start-up). There is no engine and no key
// check here: init and start only let the app's map screens run.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/** The listener is never called: the stand-in has no key to refuse and no network to lose. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}
}
