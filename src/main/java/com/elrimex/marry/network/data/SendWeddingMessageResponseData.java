/*
 * Carries no fields beyond the result code and message inherited from JSONResponseData.
 */
package com.elrimex.marry.network.data;

public class SendWeddingMessageResponseData extends JSONResponseData {


}
