package com.ixrovio.userinfo.provider;

import com.ixrovio.userinfo.bean.AccountInfo;

/**
 * 用户信息更新回调接口
 */
public interface IAccountServiceListener {

    /**
     * 用户信息更新的回调
     *
     * @param accountInfo 当前的用户信息
     */
    void onAccountInfoChanged(AccountInfo accountInfo);
}
