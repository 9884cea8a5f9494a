package com.elrimex.marry.view;

/**
 * Describes a pull-to-refresh header or footer: its layout, the ids of its arrow image, message
 * text and progress bar, and the message for each state.
 */
public class RefreshViewInfo {

	public int layoutResId;
	public int drawableResId;
	public int messageResId;
	public int progressResId;

	public String tabMessage;
	public String pullMessage;
	public String releaseMessage;
	public String loadingMessage;
}
