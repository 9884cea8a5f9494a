// Stand-in for the Tencent QQ open SDK's UiError: why a sign-in failed.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
