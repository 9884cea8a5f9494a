package com.elrimex.marry.network.data;

/**
 * 注意 RequestData的命名规则为 功能+RequestData.
 */
public interface IRequestData {

}
