/*
 * ARouter provider contract for the account state: recording a login, checking it, clearing the
 * session, signalling updates, logging out, and reading the token and user id. It also offers
 * lookup of other providers by class. AccountService implements it by forwarding to another
 * implementation.
 */
package com.velvatra.accountservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAccountService extends IProvider {
    /**
     * 获取指定的内部组件provider
     */
    <T> T getProvider(Class<? extends T> clazz);

    /**
     * 登录成功调用
     */
    void login(Object data, LoginType type);

    /**
     * 是否已经登录
     */
    boolean isLoggedIn();

    /**
     * 清除会话
     */
    void clearSession();

    /**
     * 相关的某部分用户信息已经更新
     */
    void notifyUpdated(Object data);

    /**
     * 登出
     */
    void logout();

    /**
     * 获取用户得token
     *
     * @return token
     */
    String getToken();

    /**
     * 获取用户得id
     *
     * @return userId
     */
    String getUserId();
}
