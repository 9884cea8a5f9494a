package com.elrimex.marry.view;

/**
 * Implemented by whoever reloads content when a refresh starts.
 */
public interface OnRefreshListener {
	/**
	 * Called when refresh action triggered.
	 */
	void onRefresh();
}
