// Stand-in for the Tencent QQ open SDK's HttpStatusException (an open API answered a bad HTTP status).
package com.tencent.open;

public class HttpStatusException extends Exception {
}
