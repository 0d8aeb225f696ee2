/*
 * Serializable account and token pair for logging in, with the account normalized to lower case
 * when the object is built.
 */
package com.velvatra.imservice.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Locale;

public class LoginInfo implements Serializable {

    private String account;
    private String token;
    private String appKey;

    /**
     * 构造方法,如果账户中的英文使用了大小写,将会统一转成全小写的形式。
     *
     * @param account 用户账户.
     * @param token   登录令牌
     */
    public LoginInfo(String account, String token) {
        AppMethodBeat.i(43989);
        // toLowerCase uses the device's default locale, so "ABC" becomes "abc", though some
        // letters can map differently under some locales; a null account stays null.
        this.account = account == null ? null : account.toLowerCase(Locale.getDefault());
        this.token = token;
        AppMethodBeat.o(43989);
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

}
