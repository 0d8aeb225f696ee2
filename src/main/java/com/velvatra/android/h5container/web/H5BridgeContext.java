/*
 * Connects a page's JavaScript to native plugins and carries results back to the page. Calls from
 * the page arrive as JSON through the JavaScript interface method and become H5Event objects. On
 * the UI thread, each event goes to every plugin the plugin manager lists for its action. In the
 * web process an event may also be forwarded over IPC. Plugins answer through the sendBridgeResult
 * methods, which build a JSON object keyed by the event's callback id and hand it to the
 * subclass's callbackToWeb. Every script reaches the page as a javascript: URL loaded into the
 * H5Context on its UI thread.
 */
package com.velvatra.android.h5container.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5Plugin;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.ipc.H5IPCActionInterceptor;
import com.velvatra.android.h5container.ipc.H5IPCEventDispatcher;
import com.velvatra.android.h5container.ipc.H5WebProcessApi;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;
import java.util.UUID;

/**
 * H5Context 和 WebView 之间交互的桥梁
 * 可以在这里添加向 Web 层发送事件的能力
 */
public abstract class H5BridgeContext {
    /**
     * Templates for javascript: URLs. Each call first checks that the page's bridge object exists.
     * Any %s that sits inside single quotes must be escaped by the caller before formatting.
     */
    protected static final String INVOKE_JS_COMMAND_WITH_PARAMS = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.%s('%s');";
    protected static final String INVOKE_JS_COMMAND = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.%s();";
    protected static final String JS_CALLBACK_COMMAND = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('%s');";
    /**
     * Prefix and suffix for a callbackToWeb call whose argument list the caller writes out itself,
     * used when one payload is sent as several quoted arguments.
     */
    protected static final String JS_CALLBACK_COMMAND_MULTI_START = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('";
    protected static final String JS_CALLBACK_COMMAND_MULTI_END = "');";
    private static final String JS_EVENT_COMMAND = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', '%s');";
    protected static final String CALLBACK_ID = "callbackId";
    protected static final String PARAMS = "params";
    protected static final String RESPONSE_DATA = "responseData";
    /**
     * Random UUID fixed for the life of this bridge and passed with every event forwarded over
     * IPC.
     */
    private final String ipcContextId;
    protected H5Context h5Context;
    protected String mSessionId;
    private H5PluginManager pluginManager;


    public H5BridgeContext(H5Context h5Context) {
        this(h5Context, null);
    }

    public H5BridgeContext(H5Context h5Context, H5PluginManager h5PluginManager) {
        this.h5Context = h5Context;
        // Without a given manager, a new one is built on the same H5Context.
        this.pluginManager = (h5PluginManager != null) ? h5PluginManager : new H5PluginManager(h5Context);
        this.ipcContextId = UUID.randomUUID().toString();
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread, which is why dispatchEvent
     * posts plugin work to the UI thread.
     */
    @JavascriptInterface
    public void call(String jsonString) {
        // Whenever a PatchDispatcher call reports isSupported, the method returns, or returns the
        // dispatched result, without running its own body. The same guard opens the other methods.
        if (PatchDispatcher.dispatch(new Object[]{jsonString}, this, false, 13968, 0).isSupported) {
            return;
        }
        dispatchEvent(H5Event.toH5Event(jsonString));
    }

    public void dispatchEvent(final H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{event}, this, false, 13968, 1).isSupported) {
            return;
        }
        // Events without an action cannot be routed, so they are dropped with no reply to the
        // page.
        if (event == null || TextUtils.isEmpty(event.action)) {
            return;
        }
        // Read once on the calling thread so that the posted runnable and the IPC step below agree
        // on which process this is.
        final boolean isWebProcess = H5WebProcessApi.INSTANCE.isWebProcess(H5Manager.getApplication());
        h5Context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchDispatcher.dispatch(new Object[]{isWebProcess, event}, H5BridgeContext.this, false, 13968, 11).isSupported) {
                    return;
                }
                if (isWebProcess) {
                    // In the web process, events marked remote-only are left to the other process
                    // and get no local handling.
                    if (H5IPCActionInterceptor.INSTANCE.isRemoteOnly(event)) {
                        return;
                    }
                }
                List<H5Plugin> plugins = pluginManager.getPlugins(event.action);
                // When no plugin handles the action, the page gets code -10001 with the event's
                // callback id, so its callback still fires.
                if (plugins == null || plugins.isEmpty()) {
                    sendBridgeResult(event, new ResponseData(ResponseData.UNIMPLEMENTED, "未实现相关桥", null));
                    return;
                }
                final long start = System.currentTimeMillis();
                for (int i = 0; i < plugins.size(); i++) {
                    H5Plugin plugin = plugins.get(i);
                    // A page_destory event also calls onDestroy on each H5SimplePlugin just before
                    // that plugin handles the event.
                    if (TextUtils.equals("page_destory", event.action) && plugin instanceof H5SimplePlugin) {
                        ((H5SimplePlugin) plugin).onDestroy();
                    }
                    // Every matching plugin gets the event in list order, and each plugin decides
                    // whether to reply.
                    plugin.handleEvent(H5BridgeContext.this, event);
                }
                printLog("dispatchEvent end :" + event + "; cost = " + (System.currentTimeMillis() - start));
            }
        });
        // Forwarding runs on the calling thread, so it may start before the local plugins above
        // have run. Events not marked local-only go to the other process together with this bridge
        // and its id.
        if (isWebProcess) {
            if (!H5IPCActionInterceptor.INSTANCE.isLocalOnly(event)) {
                H5IPCEventDispatcher.INSTANCE.dispatchToRemote(event, this, ipcContextId);
            }
        }
    }

    public FragmentActivity getContext() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13968, 6);
        if (result.isSupported) {
            return (FragmentActivity) result.result;
        }
        return h5Context.getActivity();
    }

    public H5Context getH5Context() {
        return h5Context;
    }

    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    public void onEvent(final String eventPayload, final String eventData) {
        if (PatchDispatcher.dispatch(new Object[]{eventPayload, eventData}, this, false, 13968, 2).isSupported) {
            return;
        }
        if (h5Context == null) {
            return;
        }
        // Both strings are escaped because each fills a single-quoted argument of onEvent.
        final String script = String.format(JS_EVENT_COMMAND, escapeJsLiteral(eventPayload), escapeJsLiteral(eventData));
        if (h5Context == null) {
            return;
        }
        h5Context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchDispatcher.dispatch(new Object[]{script}, H5BridgeContext.this, false, 13968, 9).isSupported) {
                    return;
                }
                h5Context.loadUrl(script);
                printLog("sendToWeb onEvent:" + script);
            }
        });
    }

    public void printLog(String str, boolean debug) {
        if (PatchDispatcher.dispatch(new Object[]{str, debug}, this, false, 13968, 7).isSupported) {
            return;
        }
        // Empty messages are skipped. Others get a class prefix and the session id, which is null
        // until setSessionId is called.
        if (!TextUtils.isEmpty(str)) {
            str = "H5BridgeContext " + str + "; sessionId = " + mSessionId;
            H5LogUtil.INSTANCE.logWithForce(str, debug);
        }
    }

    public void printLog(String str) {
        if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 13968, 8).isSupported) {
            return;
        }
        // The one-argument form always logs with debug set to true.
        printLog(str, true);
    }

    /**
     * Sends a ResponseData exactly as the caller built it. A call whose argument has the static
     * type ResponseData picks this overload over the Object one.
     */
    public void sendBridgeResult(H5Event call, ResponseData responseData) {
        if (PatchDispatcher.dispatch(new Object[]{call, responseData}, this, false, 13968, 3).isSupported) {
            return;
        }
        if (call == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        // The callback id is written even when responseData is null, so the page still gets a
        // reply it can match.
        result.put(CALLBACK_ID, call.callbackId);
        if (responseData != null) {
            result.put(RESPONSE_DATA, responseData);
        }
        callbackToWeb(call.callbackId, JSON.toJSONString(result));
    }

    public void sendBridgeResult(H5Event call, Object responseData) {
        if (PatchDispatcher.dispatch(new Object[]{call, responseData}, this, false, 13968, 4).isSupported) {
            return;
        }
        if (call == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        result.put(CALLBACK_ID, call.callbackId);
        if (responseData != null) {
            // Any other non-null value is wrapped as a success. For callback id cb1 and value 5,
            // the JSON holds callbackId cb1 and a responseData with code 0, an empty msg and
            // result 5.
            result.put(RESPONSE_DATA, new ResponseData(ResponseData.SUCCESS, "", responseData));
        }
        callbackToWeb(call.callbackId, JSON.toJSONString(result));
    }

    /**
     * Puts the value under responseData as it is, without the code, msg and result wrapper, for
     * callers that build that shape themselves.
     */
    public void sendBridgeResultWithoutWrapper(H5Event call, Object responseData) {
        if (PatchDispatcher.dispatch(new Object[]{call, responseData}, this, false, 13968, 5).isSupported) {
            return;
        }
        if (call == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        result.put(CALLBACK_ID, call.callbackId);
        if (responseData != null) {
            result.put(RESPONSE_DATA, responseData);
        }
        callbackToWeb(call.callbackId, JSON.toJSONString(result));
    }

    /**
     * Calls a page function named by callbackUUID as a global, not through the bridge object. An
     * empty name does nothing, and empty params give a no-argument call.
     */
    @Deprecated
    public void sendToWeb(final String callbackUUID, final String params) {
        if (TextUtils.isEmpty(callbackUUID)) {
            return;
        }
        h5Context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchDispatcher.dispatch(new Object[]{params, callbackUUID}, H5BridgeContext.this, false, 13968, 10).isSupported) {
                    return;
                }
                final String script;
                if (!TextUtils.isEmpty(params)) {
                    // For name cb and params a'b, the script is cb('a\'b').
                    script = callbackUUID + "('" + escapeJsLiteral(params) + "')";
                } else {
                    script = callbackUUID + "()";
                }
                h5Context.loadUrl("javascript:" + script);
                printLog(" sendToWeb callback:" + callbackUUID + ",params:" + params, false);
            }
        });
    }

    /**
     * H5 注册的 callback 方法
     */
    public abstract void callbackToWeb(String callbackUUID, String params);

    /**
     * 主动调用 Web 层注册的函数
     *
     * @param name   函数名
     * @param params 函数参数
     */
    public abstract void invokenJsFunction(String name, Object params);

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * Escapes a value for a single-quoted JavaScript string literal. Backslashes are replaced
     * first so that the ones added by later replacements are not doubled. U+2028 and U+2029 are
     * escaped because they end a line inside a JavaScript literal. A null value stays null.
     */
    private static String escapeJsLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\f", "\\f")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}
