/*
 * Callback for login outcomes: success, a logout that cannot be retried, a failure code, or a
 * thrown error.
 */
package com.velvatra.nimlib.listener;

/**
 * 云信登录结果
 */
public interface ImLoginListener {

    void onLoginSuccess();

    /**
     * 账号或密码错误等无法再登录的情况
     */
    void onLogout();

    void onLoginFailed(int code);

    void onLoginError(Throwable e);
}
