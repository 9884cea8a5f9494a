// Stand-in for the Tencent QQ open SDK's NetworkUnavailableException (no network for an open API request).
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
}
