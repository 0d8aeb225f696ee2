/*
 * Forwards a page's postMessage bridge call to the app's EventManager as a named event. onPrepare
 * registers the action so the container routes it here. handleEvent then reads name and data from
 * the call's params, posts them and answers the page with true.
 */
package com.ixrovio.h5container.plugin;

import android.text.TextUtils;

import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.util.base.event.EventManager;

import com.alibaba.fastjson.JSONObject;

/**
 * 页面消息：把页面发来的消息（name、data）作为应用内事件发给 EventManager 的处理者
 */
public class XxqMsgPlugin extends H5SimplePlugin {
    public final static String POST_MESSAGE = "postMessage";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addEvent(POST_MESSAGE);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        JSONObject params = event.params;
        String name = params == null ? null : params.getString("name");
        // A message without a name has no handler to go to.
        if (!TextUtils.equals(POST_MESSAGE, event.action) || TextUtils.isEmpty(name)) {
            // A call with another action or without a name gets no bridge result at all.
            return;
        }
        String data = params.getString("data");
        // A missing data field is posted as an empty string, so handlers never get null data.
        EventManager.instance.postEvent(name, data == null ? "" : data);
        bridgeContext.sendBridgeResult(event, true);
    }
}
