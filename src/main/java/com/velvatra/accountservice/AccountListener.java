/*
 * Callbacks for login, logout and account updates, each marked @UiThread. AccountService invokes
 * them from its main-looper Handler.
 */
package com.velvatra.accountservice;

import androidx.annotation.UiThread;

public interface AccountListener {

    /**
     * 登录成功情况
     *
     * @param type 类型
     */
    @UiThread
    void onLogin(IAccountService accountService, LoginType type);

    /**
     * 登出成功
     */
    @UiThread
    void onLogout(IAccountService accountService);

    /**
     * 更新用户数据
     */
    @UiThread
    void onUpdated(IAccountService accountService);
}
