/*
 * String constants naming the login and binding flows; LoginViewModel passes them as the flow tag
 * that comes back as businessType in CommonResult.
 */
package com.ixrovio.login.viewmodel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SeccodeType {

    /**密码登录*/
    public static final String LOGIN_PASSWORD = "login_password";

    /**验证码登录*/
    public static final String LOGIN_SECCODE = "login_seccode";

    /**绑定手机号*/
    public static final String BIND_MOBILE = "bind_mobile";

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }
}
