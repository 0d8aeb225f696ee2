/*
 * Lets a page read and set the youth-mode status that YouthContainer holds. onPrepare registers
 * both actions, and one handleEvent serves them. A set call first saves the given status, then
 * every call, get or set, answers with a map holding the status read back from YouthContainer.
 */
package com.ixrovio.h5container.plugin;

import android.text.TextUtils;

import com.ixrovio.login.utils.YouthContainer;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 青少年模式：页面读取和保存青少年模式状态（0 未开启，1 开启）
 */
public class XxqYouthModelPlugin extends H5SimplePlugin {
    public final static String GET_YOUTH_MODEL_STATUS = "getYouthModelStatus";
    public final static String SET_YOUTH_MODEL_STATUS = "setYouthModelStatus";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addEvent(GET_YOUTH_MODEL_STATUS);
        filter.addEvent(SET_YOUTH_MODEL_STATUS);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (TextUtils.equals(SET_YOUTH_MODEL_STATUS, event.action)) {
            JSONObject params = event.params;
            // A set call without "status" saves nothing and still answers with the current value,
            // as a get would.
            if (params != null && params.containsKey("status")) {
                YouthContainer.INSTANCE.saveYouthModelStatus(params.getIntValue("status"));
            }
        }
        // The reply carries whatever YouthContainer returns after the save, not the value the page
        // sent.
        Map<String, Object> result = new HashMap<>();
        result.put("status", YouthContainer.INSTANCE.getYouthModelStatus());
        bridgeContext.sendBridgeResult(event, result);
    }
}
