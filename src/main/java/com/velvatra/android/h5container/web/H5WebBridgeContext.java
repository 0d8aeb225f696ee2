/*
 * Turns callback results and function calls into javascript: URLs and loads them into the
 * H5Context on its UI thread. callbackToWeb escapes the JSON result and calls the page bridge's
 * callbackToWeb, splitting large payloads into several string arguments. invokenJsFunction wraps
 * parameters under a params key and calls the named bridge function. Both build the script on the
 * calling thread and post only the load to the UI thread.
 */
package com.velvatra.android.h5container.web;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.util.StringUtils;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class H5WebBridgeContext extends H5BridgeContext {
    public H5WebBridgeContext(H5Context h5Context) {
        super(h5Context);
    }

    @Override
    public void callbackToWeb(String jsCallback, String params) {
        if (PatchDispatcher.dispatch(new Object[]{jsCallback, params}, this, false, 13969, 0).isSupported) {
            return;
        }
        // The AppMethodBeat i and o calls are paired on every exit path, including the early
        // return below.
        AppMethodBeat.i(56454);
        if (TextUtils.isEmpty(jsCallback)) {
            AppMethodBeat.o(56454);
            return;
        }
        final String script;
        // Payloads of 5000 characters or more are sent as several quoted arguments of up to 2500
        // characters each. If the split gives pieces a, b and c, the script ends in
        // callbackToWeb('a','b','c');.
        if (params.length() >= 5000) {
            // long payloads are split into chunks passed as separate arguments
            List<String> subStrings = StringUtils.splitByLength(params, 2500);
            StringBuilder s = new StringBuilder();
            for (int start = 0; start != subStrings.size(); start++) {
                String subString = subStrings.get(start);
                // Each piece is escaped after splitting, so no escape sequence is cut across two
                // arguments.
                String encodeStr = escapeJsString(subString);
                if (start != subStrings.size() - 1) {
                    s.append(encodeStr);
                    s.append("','");
                } else s.append(encodeStr);
            }
            script = JS_CALLBACK_COMMAND_MULTI_START + s + JS_CALLBACK_COMMAND_MULTI_END;
        } else {
            params = escapeJsString(params);
            script = String.format(JS_CALLBACK_COMMAND, params);
        }
        h5Context.runOnUiThread(() -> loadCallbackScript(script));
        AppMethodBeat.o(56454);
    }

    private void loadCallbackScript(String script) {
        if (PatchDispatcher.dispatch(new Object[]{script}, this, false, 13969, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(56458);
        h5Context.loadUrl(script);
        printLog("sendToWeb callback:" + script);
        AppMethodBeat.o(56458);


    }

    /**
     * Applies the same replacements, in the same order, as the base class helper, so the result
     * fits inside the single-quoted literals of the command templates.
     */
    public final String escapeJsString(String script) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{script}, this, false, 13969, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(56455);
        script = script.replace("\\", "\\\\");
        script = script.replace("\"", "\\\"");
        script = script.replace("'", "\\'");
        script = script.replace("\n", "\\n");
        script = script.replace("\r", "\\r");
        script = script.replace("\f", "\\f");
        script = script.replace("\u2028", "\\u2028");
        script = script.replace("\u2029", "\\u2029");
        AppMethodBeat.o(56455);
        return script;
    }

    @Override
    public void invokenJsFunction(String name, Object params) {
        if (PatchDispatcher.dispatch(new Object[]{name, params}, this, false, 13969, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(56456);
        if (TextUtils.isEmpty(name)) {
            H5LogUtil.INSTANCE.logError("没有传入需要调用的函数名");
            AppMethodBeat.o(56456);
            return;
        }
        // With null params the string stays empty and the no-argument command is chosen. Otherwise
        // the value is wrapped as {"params": value}, escaped, and passed as one quoted argument.
        String paramStr = "";
        if (params != null) {
            final JSONObject object = new JSONObject();
            object.put(PARAMS, params);
            paramStr = JSON.toJSONString(object);
        }
        final String cmd = String.format(INVOKE_JS_COMMAND, name);
        final String nameWithParams = String.format(INVOKE_JS_COMMAND_WITH_PARAMS, name, escapeJsString(paramStr));
        final String command = !TextUtils.isEmpty(paramStr) ? nameWithParams : cmd;
        h5Context.runOnUiThread(() -> loadInvokeScript(command));
        AppMethodBeat.o(56456);
    }

    private void loadInvokeScript(String script) {
        if (PatchDispatcher.dispatch(new Object[]{script}, this, false, 13969, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(56457);
        h5Context.loadUrl(script);
        printLog("invokenJsFunction:" + script);
        AppMethodBeat.o(56457);
    }
}
