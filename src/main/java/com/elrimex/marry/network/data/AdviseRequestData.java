/*
 * Carries one form field to /support/advise: getContent posts content, sent as empty text when
 * never set.
 */
package com.elrimex.marry.network.data;

/**
 * Sends the signed-in user's feedback.
 */
public class AdviseRequestData extends JSONRequestData {

	private String content = "";

	public AdviseRequestData() {
		this.setRequestUrl("/support/advise");
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
