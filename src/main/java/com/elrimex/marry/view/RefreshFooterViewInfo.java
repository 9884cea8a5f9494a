/*
 * Fills RefreshViewInfo with the footer's layout, view ids and load-more prompts; unlike the
 * header, it leaves tabMessage unset.
 */
package com.elrimex.marry.view;

import android.content.Context;

import com.elrimex.marry.R;

public class RefreshFooterViewInfo extends RefreshViewInfo {

	public RefreshFooterViewInfo(Context context) {
		layoutResId = R.layout.refresh_footer;
		drawableResId = R.id.refresh_footer_image;
		messageResId = R.id.refresh_footer_text;
		progressResId = R.id.refresh_footer_progress;

		pullMessage = context.getString(R.string.pull_for_more);
		releaseMessage = context.getString(R.string.release_for_more);
		loadingMessage = context.getString(R.string.loading);
	}

}
