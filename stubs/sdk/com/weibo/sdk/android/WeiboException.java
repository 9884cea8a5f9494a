// Stand-in for the Sina Weibo SDK's WeiboException (a refused sign-in or API request).
package com.weibo.sdk.android;

public class WeiboException extends Exception {
}
