/*
 * Decides how the H5 container treats a URL a page tries to open, and returns true when the
 * container should count it as handled. shouldInterceptUrl sorts URLs by their text into three
 * groups. Dial, mail and map URLs are the first. In-app route schemes go through ARouter. http(s)
 * loads are issued again into the container's WebView, and one payment prefix also gets a Referer
 * header.
 */
package com.ixrovio.h5container.module

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.ipc.H5WebProcessApi
import com.velvatra.android.h5container.module.H5UrlInterceptModule
import com.velvatra.avenger.base.PatchDispatcher
import java.util.HashMap
import java.util.Locale

class XxqH5UrlInterceptModule : H5UrlInterceptModule {

    /**
     * Returns false only when Uri.parse yields null, or when a route scheme arrives inside the web
     * process. Every other path returns true, whether or not it acts, including mailto, geo and
     * schemes that match no branch.
     */
    override fun shouldInterceptUrl(h5Context: H5Context, url: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(h5Context, url), this, false, 310, 0)
        // When the dispatch reports isSupported, its boxed Boolean replaces the whole body, so no
        // AppMethodBeat pair is recorded.
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(39220)

        val uri = Uri.parse(url)
        if (uri == null) {
            // Each return after AppMethodBeat.i is preceded by AppMethodBeat.o, so the pair stays
            // balanced.
            AppMethodBeat.o(39220)
            return false
        }
        if (url.contains("mailto:") || url.contains("geo:") || url.contains("tel:")) {
            // mailto and geo are claimed but not acted on. Only tel with a non-null context opens
            // the dialer, and ACTION_DIAL only fills in the number without placing the call.
            if (h5Context.context != null && url.contains("tel:")) {
                try {
                    //用intent启动拨打电话
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    h5Context.context.startActivity(intent)
                } catch (throwable: Throwable) {
                    SnackBarUtil.showToast("拨打失败,请打开手机拨号界面")
                }

            }

        } else if (url.startsWith("xiaoxingqiu") || url.startsWith("velvatra")
                || url.startsWith("bixin") || url.startsWith("yuer") || url.startsWith("fantang")) {
            val app = h5Context.context?.application
            // Inside the web process the route is not opened here; returning false leaves the URL
            // to the WebView.
            if (app != null && H5WebProcessApi.isWebProcess(h5Context.context.application)) {
                AppMethodBeat.o(39220)
                return false
            }
            ARouter.getInstance().build(url).navigation(h5Context.context)
        } else if (url.startsWith("http") || url.startsWith("https")) {
            //渠道商处理
            val strURL = url.toLowerCase(Locale.getDefault())
            if (strURL.startsWith("https://wx.tenpay.com")) {
                val extraHeaders = HashMap<String, String>()
                val webView = h5Context.createWebView()
                val referer = webView.originalUrl
                if (!TextUtils.isEmpty(referer)) {
                    val refererUri = Uri.parse(referer)
                    if (refererUri != null)
                        // Referer keeps only the scheme and host of the current page's original
                        // URL, dropping port, path and query. An empty or unparsable original URL
                        // sends no Referer.
                        extraHeaders["Referer"] = refererUri.scheme + "://" + refererUri.host
                }
                h5Context.createWebView().loadUrl(url, extraHeaders)
            } else {
                h5Context.createWebView().loadUrl(url)
            }
        }


        AppMethodBeat.o(39220)
        return true
    }
}
