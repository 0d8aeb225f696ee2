/*
 * Holds a server reply as a code, an mcode, a message, a typed payload and a string map, filled
 * either by Gson or by the create factory. The static isSuccess check takes a bare code string, so
 * callers choose whether to pass getCode() or getMCode().
 */
package com.elralix.net.bean;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.Map;

public class ResponseResult<T> implements Serializable {

    private String code;

    private String mcode;

    private String msg;

    /**
     * The payload is read from the JSON key "result", or from "data" when the reply uses that key
     * instead.
     */
    @SerializedName(value = "result", alternate = "data")
    private T result;

    private Map<String,String> ext;

    public static <T> ResponseResult<T> create(String code, String mcode, String msg, T result, Map<String, String> ext) {
        // If the patch dispatcher reports the call as handled, its result replaces the whole
        // method body; every non-trivial method here opens with the same guard.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{code, mcode, msg, result, ext}, null, true, 17053, 1);
        if (dispatch.isSupported) {
            return (ResponseResult) dispatch.result;
        }
        AppMethodBeat.i(48737);
        ResponseResult<T> result1 = new ResponseResult<>();
        result1.code = code;
        result1.mcode = mcode;
        result1.msg = msg;
        result1.result = result;
        result1.ext = ext;
        AppMethodBeat.o(48737);
        return result1;
    }

    public static boolean isSuccess(String str) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{str}, null, true, 17053, 0);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(48732);
        boolean z = true;
        // Only "8000" and "200" count as success; TextUtils.equals matches null only to null, so a
        // null code gives false, and so does "201".
        if (!TextUtils.equals("8000", str) && !TextUtils.equals("200", str)) {
            z = false;
        }
        AppMethodBeat.o(48732);
        return z;
    }

    public String getCode() {
        return this.code;
    }

    public T getData() {
        return this.result;
    }

    public Map<String, String> getExt() {
        return this.ext;
    }

    public String getMCode() {
        return this.mcode;
    }

    public String getMsg() {
        return this.msg;
    }
}
