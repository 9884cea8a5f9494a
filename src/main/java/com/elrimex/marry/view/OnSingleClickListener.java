/*
 * Click listener that runs doOnClick and then ignores clicks for mDelay ms. Because the flag is
 * static, a click on any instance blocks all instances until the timer resets it.
 */
package com.elrimex.marry.view;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public abstract class OnSingleClickListener implements View.OnClickListener {

	public static boolean mEnable = true;
	
	public static final int mDelay = 500;
	
	@Override
	public void onClick(final View v) {
		if (mEnable) {
			mEnable = false;
			try {
				doOnClick(v);
				// The Timer re-enables clicks from its own background thread, then ends it.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						mEnable = true;
						timer.cancel();
					}
				}, mDelay);
			} catch (NullPointerException e) {
				// A NullPointerException from doOnClick re-enables clicks at once, without the
				// delay.
				mEnable = true;
				e.printStackTrace();
			}
		}
	}

	public abstract void doOnClick(View v);
}
