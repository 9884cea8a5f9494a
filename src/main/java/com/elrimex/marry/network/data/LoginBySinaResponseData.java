package com.elrimex.marry.network.data;

/**
 * Same answer as LoginUserResponseData.
 */
public class LoginBySinaResponseData extends LoginUserResponseData {

}
