package com.elrimex.marry.network.data;

/**
 * Base of every request: the connect and read timeouts in milliseconds (0 waits without limit).
 */
public class RequestData implements IRequestData {

	private int connectTimeout;
	private int readTimeout;

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

}
