/*
 * Outcome of a platform login: onSuccess, or onFailed carrying the exception that ended it.
 */
package com.velvatra.imservice.login;

/**
 * 平台登录
 */
public interface LoginCallBack {

    void onSuccess();

    void onFailed(Exception e);
}
