/*
 * Follows one page's load in its WebView and decides how each url and request is handled. Load
 * events go out as H5Event through bridgeContext, so nothing is sent when it is null. Requests are
 * answered from the offline package only once preloadData is set. Navigations run through
 * overrideUrl, which checks, in order: bridge urls, the intercept module, schemes the WebView
 * loads itself, and then any other scheme, which is opened outside.
 */
package com.velvatra.android.h5container.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.preload.H5PreloadManager
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5ext.utils.H5LogUtil

/**
 * The page's WebViewClient: tells the plugins when the page starts, finishes or fails
 * (page_start, page_complete, page_error), serves requests from the offline package in
 * preloadData, hands bridge:// urls to the bridge, lets the url intercept module take a url, and
 * opens other schemes (tel:, market:, app schemes) outside the WebView.
 */
open class YppWebViewClient @JvmOverloads constructor(
    val bridgeContext: H5BridgeContext?,
    val sessionId: String? = null,
    val localLoad: String? = null
) : WebViewClient() {

    /**
     * Must be set before the page loads for offline files to be served; while it is null, every
     * request takes the default handling.
     */
    var preloadData: PreloadData? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        log("onPageStarted $url")
        bridgeContext?.dispatchEvent(H5Event("page_start"))
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        log("onPageFinished $url")
        // Sent in this order on each finished load: page_inject_bridge, then page_complete.
        bridgeContext?.dispatchEvent(H5Event("page_inject_bridge"))
        bridgeContext?.dispatchEvent(H5Event("page_complete"))
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Failures of images, scripts and other subresources are ignored; only the main document's
        // failure is reported as page_error.
        if (request?.isForMainFrame != true) {
            return
        }
        log("onReceivedError ${error?.errorCode} ${error?.description}")
        val params = JSONObject()
        // Missing error details become code 0 and an empty message.
        params["errorCode"] = error?.errorCode ?: 0
        params["errorMsg"] = error?.description?.toString() ?: ""
        bridgeContext?.dispatchEvent(H5Event("page_error", params))
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val data = preloadData
        if (data != null) {
            // A null answer falls through to the default handling.
            H5PreloadManager.getInstance().shouldInterceptRequest(data, request)?.let { return it }
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return overrideUrl(view, request?.url?.toString())
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return overrideUrl(view, url)
    }

    /**
     * Returns true when the url is handled here and the WebView must not load it, or false to let
     * the WebView load it.
     */
    private fun overrideUrl(view: WebView?, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url)
        // A url without a scheme is left to the WebView.
        val scheme = uri.scheme ?: return false
        // bridge urls carry the call in their message parameter; they are always consumed, even
        // when the parameter or bridgeContext is missing.
        if (scheme == "bridge") {
            uri.getQueryParameter("message")?.let { bridgeContext?.call(it) }
            return true
        }
        val h5Context = bridgeContext?.h5Context
        // The intercept module sees every non-bridge url before the scheme check, so it can also
        // take http(s) links.
        if (h5Context != null && H5Manager.getUrlInterceptModule()?.shouldInterceptUrl(h5Context, url) == true) {
            return true
        }
        if (scheme == "http" || scheme == "https" || scheme == "file" || scheme == "about" || scheme == "data") {
            return false
        }
        val context = view?.context ?: return false
        return try {
            // NEW_TASK lets the view's context start the activity even when that context is not an
            // Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: Exception) {
            log("no app for $url")
            // A url that no app can open is still consumed, so the WebView never tries to load a
            // scheme it can't handle.
            true
        }
    }

    private fun log(msg: String) {
        H5LogUtil.logAlways("YppWebViewClient $msg; sessionId = $sessionId")
    }
}
