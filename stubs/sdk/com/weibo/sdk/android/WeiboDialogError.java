// Stand-in for the Sina Weibo SDK's WeiboDialogError (the sign-in page failed).
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
}
