/*
 * Callback that receives an integer message id.
 */
package com.elrimex.marry.view;

public interface MessageListener {
	public void onMessageListener(int messageID);
}
