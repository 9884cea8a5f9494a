package com.elrimex.marry.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of screens that lay out their own page without BaseActivity's frame. Like BaseActivity it
 * keeps the screen in the application's activity list, so finishProgram() closes it too.
 */
public class AbstructCommonActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.mApplication.mActivityList.add(this);
	}

	@Override
	protected void onDestroy() {
		BaseActivity.mApplication.mActivityList.remove(this);
		super.onDestroy();
	}
}
