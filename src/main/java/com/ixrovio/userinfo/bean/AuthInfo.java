/*
 * Serializable value object for an authentication result: a token, an optional mobile number and
 * an Integer code. The string getters turn null or empty into "", while the code is returned as
 * stored and may be null.
 */
package com.ixrovio.userinfo.bean;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class AuthInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer code;
    private String mobile;
    private String token;


    /**
     * Parameter order is token, mobile, code, which differs from the field order.
     */
    public AuthInfo(String token, String mobile, Integer code) {
        this.token = token;
        this.code = code;
        this.mobile = mobile;
    }

    /**
     * Leaves mobile null, so getMobile returns "". No method of the class changes mobile
     * afterwards.
     */
    public AuthInfo(String token, Integer code) {
        this.token = token;
        this.code = code;
    }

    /**
     * Unlike the string getters, this getter has no dispatch check and no null default.
     */
    public Integer getCode() {
        return this.code;
    }

    public String getMobile() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13678, 1);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(12255);
        String mobile = this.mobile;
        String result = TextUtils.isEmpty(mobile) ? "" : mobile;
        AppMethodBeat.o(12255);
        return result;
    }

    public String getToken() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13678, 0);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(12251);
        String token = this.token;
        String result = TextUtils.isEmpty(token) ? "" : token;
        AppMethodBeat.o(12251);
        return result;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Leaves all three fields null, so both string getters return "" until setToken is called.
     */
    public AuthInfo() {
    }
}
