package com.elrimex.marry.network.data;

/**
 * Same answer as LoginUserResponseData.
 */
public class LoginByQQResponseData extends LoginUserResponseData {

}
