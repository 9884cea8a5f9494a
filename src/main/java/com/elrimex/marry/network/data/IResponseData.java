/*
 * Marker interface with no methods; the WeddingInfo records shown implement it.
 */
package com.elrimex.marry.network.data;

public interface IResponseData {
}
