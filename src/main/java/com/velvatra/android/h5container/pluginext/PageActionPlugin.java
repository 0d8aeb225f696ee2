/*
 * Installs the JavaScript bridge into the page's web view and lets the page close its host
 * activity. Three lifecycle events each run the same cached bridge script. Once the web view
 * reports the script evaluated, the callback marks bridge timing, runs the page's own injector and
 * flags the page as injected; for page completion only, it also flags the page as complete. The
 * script is built once per plugin instance and guards itself against a second install, so repeated
 * injection keeps a single bridge object.
 */
package com.velvatra.android.h5container.pluginext;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.common.BridgeUtil;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.manager.H5InjectInitTimeManager;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 主要监听页面事件
 */

public class PageActionPlugin extends H5SimplePlugin {
    // 缓存的 bridge 注入脚本
    private String jsBridge;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 13952, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56117);
        // Closing needs no params and sends no reply.
        filter.addEvent("closeWebview");
        // 页面注入和页面结束
        // 页面注入后是指加载完页面注入 bridge 之后
        // 页面结束后是指页面绘制完成
        filter.addEvent("page_inject_bridge");
        filter.addEvent("page_complete");
        // 使用 native 事件名进行绘制完成的回调
        filter.addEvent("native_page_complete");
        AppMethodBeat.o(56117);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 13952, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56118);
        String action = event.getAction();
        // Every action, including close, is dropped while the activity is null.
        if (h5Context.getActivity() == null) {
            AppMethodBeat.o(56118);
            return;
        }
        if (TextUtils.equals(action, "closeWebview")) {
            closeH5Page();
        } else if (TextUtils.equals(action, "page_inject_bridge")
                || TextUtils.equals(action, "page_complete")
                || TextUtils.equals(action, "native_page_complete")) {
            // The view page is fetched again at each use rather than kept in a local.
            if (h5Context.createViewPage() != null) {
                // The callback runs after evaluation, not during this call, and captures the
                // action to decide which flags to set.
                injectJs(h5Context.createViewPage().getWebView(), value -> {
                    if (PatchDispatcher.dispatch(new Object[]{action, value}, this, false, 13952, 4).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(56139);
                    H5InjectInitTimeManager.INSTANCE.markBridgeEnd();
                    // The page's own injector runs only after the bridge script has finished
                    // evaluating.
                    if (h5Context.createViewPage().getJsInject() != null) {
                        h5Context.createViewPage().getJsInject().inject();
                    }
                    // Only "page_complete" marks completion; the other two events just set the
                    // injected flag below.
                    if (TextUtils.equals(action, "page_complete")) {
                        h5Context.createViewPage().setPageComplete(true);
                    }
                    // Set for all three events, after the page injector has run.
                    h5Context.createViewPage().setJSInject(true);
                    AppMethodBeat.o(56139);
                });
            }
        }
        AppMethodBeat.o(56118);
    }

    /**
     * A null context, a null activity or one already finishing is left alone.
     */
    private void closeH5Page() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13952, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(56131);
        if (h5Context != null) {
            Activity activity = h5Context.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        AppMethodBeat.o(56131);
    }

    private void injectJs(H5WebView webView, final ValueCallback<String> callback) {
        if (PatchDispatcher.dispatch(new Object[]{webView, callback}, this, false, 13952, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(56124);
        // A null web view returns before evaluation, so the callback never fires and no page flags
        // change.
        if (webView == null) {
            AppMethodBeat.o(56124);
            return;
        }

        // Built lazily on first use and reused by later events of this plugin instance.
        if (TextUtils.isEmpty(jsBridge)) {
            // The script returns early if the global bridge object exists, so running it on all
            // three events installs it once. Its call function renames mapped actions (saveImage
            // becomes image_saveToAlbum), attaches a callback id, URI-encodes the JSON message and
            // hands it to native code through prompt(). The first call with a callback gets id
            // cb_1_ plus the current time in ms. callbackToWeb joins and parses its arguments,
            // then runs and deletes the stored callback. It passes only result when needShell is
            // unset and the response has both code and result.
            jsBridge = "\n(function bridge() {\n    if (window._YPP_JS_BRIDGE_) {\n        return;\n    }\n\n    /**\n     * \u6ce8\u610f\uff1a\u8bed\u53e5\u540e\u9762\u4e00\u5b9a\u8981\u52a0 \";\"\uff0c \u5426\u5219 iOS \u4e2d\u4f1a\u62a5\u9519\n     */\n\n    var MAP = {\n        closeWebview: \"page_close\",\n        triggerWebviewError: \"page_triggerError\",\n        closePullEffect: \"ui_disableBounces\",\n        setNavbarType: \"ui_setNavbarType\",\n        setWebviewDisplayType: \"ui_setDisplayType\",\n        enablePullToRefresh: \"ui_enablePullToRefresh\",\n        closeLoading: \"ui_refreshComplete\",\n        setShareOptions: \"share_setOptions\",\n        openSharePicker: \"share_openSharePicker\",\n        getDeviceInfo: \"device_getDeviceInfo\",\n        disableSwipeBack: \"ui_disableSwipeBack\",\n        dispatchEvent: \"app_dispatchEvent\",\n        saveImage: \"image_saveToAlbum\",\n        openAudioMemos: \"audio_simpleRecord\",\n        openAudioMemosInHeadless: \"audio_recordService\",\n        checkAudioMode: \"audio_checkMode\",\n        getAuthInfo: \"audio_checkRecordGranted\",\n        issueAuthPicker: \"audio_acquireRecordAuth\",\n        isSpecifiedAppInstalled: \"app_isAppInstalled\",\n        openSpecifiedApp: \"app_openApp\",\n        ui_setBackgroudColor: \"ui_setBackgroundColor\",\n        issueCollectRequest: \"log_trackEvent\"\n    };\n\n    var uniqueId = 1;\n    var responseCallbacks = {};\n    var events = {};\n\n    function generateCallbackId(message, callback, needShell) {\n        if (callback) {\n            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();\n\n            responseCallbacks[callbackId] = {\n                callback: callback,\n                needShell: needShell\n            };\n            message.callbackId = callbackId;\n        }\n    }\n\n    // \u5982\u679c\u4e0d\u5e26 needShell \u53c2\u6570\uff0c\u5219\u8fd4\u56de\u7684\u7ed3\u679c\u4e2d\u4e0d\u4f1a\u5e26 code/result/msg \u7684\u58f3\n    function call(action, params, callback, needShell) {\n        var message = {\n            action: action,\n            params: params,\n        };\n        if (MAP[action]) {\n            message.action = MAP[action];\n        }\n        generateCallbackId(message, callback, needShell);\n        var encodeMessageJson = encodeURIComponent(JSON.stringify(message));\n        prompt('bridge://bridge.example?message=' + encodeMessageJson, \"\");\n    }\n\n    function callbackToWeb() {\n        var jsonData = '';\n        for (var i = 0; i < arguments.length; i++) {\n            jsonData += arguments[i];\n        }\n        jsonData = JSON.parse(jsonData);\n\n        if (jsonData.callbackId) {\n            var responseData = jsonData.responseData;\n            var savedData = responseCallbacks[jsonData.callbackId];\n            if (!savedData || !responseData) {\n                return;\n            }\n            var callback = savedData.callback;\n            var needShell = savedData.needShell;\n            if (!needShell && responseData.hasOwnProperty('code') && responseData.hasOwnProperty('result')) {\n                callback(responseData.result);\n            } else {\n                callback(responseData);\n            }\n            delete responseCallbacks[jsonData.callbackId];\n        }\n    }\n\n    function bindEvent(type, callback) {\n        if (callback) {\n            if (!events.hasOwnProperty(type)) events[type] = [];\n            events[type].push({ type: type, callback: callback });\n        }\n    }\n\n    function unbindEvent(type, callback) {\n        if (!events.hasOwnProperty(type)) return;\n\n        if (!callback) {\n            delete events[type];\n        } else {\n            events[type] = events[type].filter(function (it) {\n                return it.callback !== callback;\n            })\n        }\n    }\n\n    window._YPP_JS_BRIDGE_ = {\n        bindEvent: bindEvent,\n        unbindEvent: unbindEvent,\n        call: call,\n\n        /** native \u8c03\u7528\u6b64\u65b9\u6cd5\u56de\u8c03\u524d\u7aef */\n        callbackToWeb: callbackToWeb,\n        /** native \u8c03\u7528\u6b64\u65b9\u6cd5\u6765\u89e6\u53d1\u524d\u7aef\u4e8b\u4ef6 */\n        onEvent: function (type, args) {\n            // \u517c\u5bb9 2.0 \u4ee5\u524d\u7248\u672c\u7684 bridge\n            if (type === 'pullToRefresh' && window.onYppRefresh) {\n                window.onYppRefresh(args)\n            }\n            var targets = events[type] || [];\n            targets.forEach(function (it) {\n                it.callback && it.callback({ type: type, data: args });\n            })\n        },\n    };\n\n    var event = new Event('YppJsBridgeReady');\n    document.dispatchEvent(event);\n})();\n";
        }

        // The callback is handed on unchanged so the native side learns when the script has run.
        BridgeUtil.runJavascript(webView, jsBridge, callback);
        AppMethodBeat.o(56124);
    }

}
