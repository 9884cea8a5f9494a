package com.elrimex.marry.view;

/**
 * What a FlowView cell shows: the URL of its image.
 */
public class FlowTag {

	private String url;

	public String getUrl() {
		return url;
	}
}
