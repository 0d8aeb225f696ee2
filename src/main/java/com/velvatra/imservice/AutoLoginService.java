/*
 * ARouter provider for IM auto login, offered both without a callback and with a LoginCallBack.
 */
package com.velvatra.imservice;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.imservice.login.LoginCallBack;

/**
 * 由业务方实现的 IM 自动登录
 */
public interface AutoLoginService extends IProvider {

    void autoLogin();

    void autoLogin(LoginCallBack loginCallBack);
}
