package com.velvatra.android.h5container.web

import android.net.Uri
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event

/**
 * The page's WebChromeClient: the JS bridge calls native with
 * prompt('bridge://bridge.example?message=<encoded json>'), which is handed to the bridge here;
 * load progress (0-100) goes to the plugins as update_progress and the page title as
 * update_title.
 */
class YppWebChromeClient @JvmOverloads constructor(
    val bridgeContext: H5BridgeContext?,
    val sessionId: String? = null
) : WebChromeClient() {

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        if (message != null && message.startsWith("bridge://")) {
            Uri.parse(message).getQueryParameter("message")?.let { bridgeContext?.call(it) }
            result?.confirm("")
            return true
        }
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        val params = JSONObject()
        params["value"] = newProgress
        bridgeContext?.dispatchEvent(H5Event("update_progress", params))
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        val params = JSONObject()
        params["title"] = title ?: ""
        bridgeContext?.dispatchEvent(H5Event("update_title", params))
    }
}
