package com.elrimex.marry.network.data;

/**
 * Base of every response: the server's result code (1 is success) and its message.
 */
public class JSONResponseData implements IResponseData {

	private long code;
	private String message = "";

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
