/*
 * Handles the result of loading a Doric JS bundle for an XxqCustomDoricView. onResult delegates to
 * onSuccess, which configures the view's panel with the script, an alias built from the source,
 * and the args as JSON text. It also routes panel intents to the view's listeners, and onFinish
 * marks the view ready and replays a stashed panel call.
 */
package com.ixrovio.doric.widget

import com.google.gson.Gson
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.doric.R
import com.ixrovio.doric.util.XxqDoricUtils
import com.velvatra.doric.common.YPPDoricLocalResource
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import org.json.JSONObject
import pub.doric.async.AsyncResult

class LoadDoricCallback(
    private val view: XxqCustomDoricView,
    private val source: String,
    private val args: Any?
) : AsyncResult.Callback<String> {

    fun onSuccess(result: String?) {
        // A null or empty script only logs and shows a toast, so the panel is left unconfigured.
        if (result.isNullOrEmpty()) {
            LogUtil.i("[XxqCustomDoricView] result is null js:$source")
            LuxToast.show("加载数据失败")
            return
        }

        LogUtil.i("[XxqCustomDoricView] onSuccess js:$source args: $args")

        val fileName = XxqDoricUtils.stripPrefixBeforeUnderscore(source)
        val encodedJsBundle = XxqDoricUtils.stripProtocol(source)

        val doricPanel = view.findCachedViewById(R.id.xxqDoricPanel) as XxqDoricPanel?

        if (args is JSONObject) {
            // A JSONObject is passed as its own text. Any other value, including null, goes
            // through Gson, so null args arrive as the string "null".
            doricPanel?.config(result, YPPDoricLocalResource.getSpliceAlias(fileName, encodedJsBundle), args.toString())
        } else {
            doricPanel?.config(result, YPPDoricLocalResource.getSpliceAlias(fileName, encodedJsBundle), Gson().toJson(args))
        }

        // Each intent is forwarded to the listener registered under its key, and keys with no
        // listener are dropped.
        doricPanel?.intentListener = { key, data ->
            if (view.intentListeners.isNotEmpty()) {
                view.intentListeners[key]?.invoke(data)
            }
        }
    }

    override fun onError(t: Throwable) {
        LogUtil.i("[XxqCustomDoricView] onError js:$source")
        LuxToast.show("加载数据失败")
    }

    // 加载结束后补发未就绪时暂存的调用
    override fun onFinish() {
        view.ready = true
        if (view.pendingArgs != null || view.pendingMethod != null) {
            view.callPanelMethod(view.pendingMethod.stringOrEmpty(), view.pendingArgs)
        }
    }

    override fun onResult(result: String?) {
        onSuccess(result)
    }
}
