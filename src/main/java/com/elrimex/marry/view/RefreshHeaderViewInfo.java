/*
 * Fills RefreshViewInfo with the header's layout and view ids, plus its four refresh prompts,
 * including the tap prompt, read from string resources.
 */
package com.elrimex.marry.view;

import android.content.Context;

import com.elrimex.marry.R;

public class RefreshHeaderViewInfo extends RefreshViewInfo {
	
	public RefreshHeaderViewInfo(Context context) {
		layoutResId = R.layout.refresh_header;
		drawableResId = R.id.refresh_header_image;
		messageResId = R.id.refresh_header_text;
		progressResId = R.id.refresh_header_progress;
		
		tabMessage = context.getString(R.string.tab_for_refresh);
		pullMessage = context.getString(R.string.pull_for_refresh);
		releaseMessage = context.getString(R.string.release_for_refresh);
		loadingMessage = context.getString(R.string.loading);
	}

}
