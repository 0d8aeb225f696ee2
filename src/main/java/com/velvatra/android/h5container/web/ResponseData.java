package com.velvatra.android.h5container.web;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * define bridge response data format
 * <p>
 * "{ code(成功为 0)， msg(错误信息)，result(结果) }"
 */

public class ResponseData extends JSONObject {
    /**
     * This is a shared SUCCESS reply with null msg and an empty object as result.
     */
    public static ResponseData EMPTY;
    public static final int NETWORK_ERROR = 8020;
    public static final String NETWORK_PROMPT = "网络失败";

    //成功
    public static final int SUCCESS = 0;
    //未实现的 bridge
    public static final int UNIMPLEMENTED = -10001;
    //有实现的 Bridge，没有处理返回值
    public static final int EMPTY_IMPLEMENTED = -10002;
    //未定义
    public static final int UNDEFINED = -10000;

    static {
        AppMethodBeat.i(56463);
        EMPTY = new ResponseData(ResponseData.SUCCESS, null, new JSONObject());
        AppMethodBeat.o(56463);
    }

    //code api status_code , result: api response(constructed json)
    public ResponseData(int code, String msg, Object result) {
        AppMethodBeat.i(56460);
        put("code", code);
        put("msg", msg);
        put("result", result);
        AppMethodBeat.o(56460);

    }
}
