/*
 * Declares an InvocationFuture over a list of IMUserInfo, with an empty body.
 */
package com.velvatra.nimlib;

import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.sdk.InvocationFuture;

import java.util.List;

public class UserInfoFuture implements InvocationFuture<List<IMUserInfo>> {


}
