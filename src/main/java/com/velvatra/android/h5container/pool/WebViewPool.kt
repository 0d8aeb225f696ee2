/*
 * Keeps a pool of H5WebView instances. preload fills the idle list, and obtain hands out the
 * oldest idle view or, when none is idle, a new one. recycle detaches a view, resets it, and
 * either returns it to the idle list or destroys it. inUseViews and activeCount track the views
 * handed out. The lock guards both lists in obtain and recycle. The companion keeps one pool per
 * process.
 */
package com.velvatra.android.h5container.pool

import android.app.Application
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.widget.H5WebView

class WebViewPool private constructor(private val application: Application?) {
    /**
     * This limit sets both how many views preload creates and how many idle views recycle keeps.
     */
    private var maxPoolSize = 3
    private var activeCount = 0;
    private val availableViews = mutableListOf<H5WebView>()
    private val inUseViews = mutableListOf<H5WebView>()
    private val lock = Any()

    /**
     * Does nothing when application is null. Each call adds maxPoolSize more idle views, so two
     * calls give 6 with the default of 3.
     */
    fun preload() {
        AppMethodBeat.i(22498);
        application?.let {
            for (i in 0 until maxPoolSize) {
                val view = H5WebView(application)
                view.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                view.clipToPadding = false
                availableViews.add(view)
            }
        }
        AppMethodBeat.o(22498);
    }

    fun obtain(): H5WebView {
        AppMethodBeat.i(22499);
        synchronized(lock) {
            // Removing index 0 while recycle appends at the end means idle views are reused in
            // first-in, first-out order.
            val webView = if (availableViews.size > 0) {
                val first = availableViews.first()
                first.prepareForReuse()
                availableViews.removeAt(0)
                activeCount++
                inUseViews.add(first)
                first
            } else {
                // No limit applies here, so with 3 views in use a fourth obtain still creates one.
                val webView = H5WebView(application)
                inUseViews.add(webView)
                activeCount++
                webView
            }
            // Layout params are reset on every obtain, whichever branch supplied the view.
            webView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            webView.clipToPadding = false
            AppMethodBeat.o(22499);
            return webView;
        }
    }

    fun recycle(parent: ViewGroup, webView: H5WebView) {
        AppMethodBeat.i(22500);
        parent.removeView(webView)
        webView.stopLoading()
        // The history is stepped back and then cleared before reuse.
        val backForwardList = webView.copyBackForwardList()
        for (i in 0..backForwardList.size) {
            webView.goBack()
        }
        webView.clearView()
        webView.clearHistory()
        // The clients, the YppJsBridge interface and the download listener are removed so the next
        // user starts without the previous page's handlers.
        webView.webChromeClient = null
        webView.removeJavascriptInterface("YppJsBridge")
        webView.webViewClient = null
        webView.setDownloadListener(null)
        webView.loadUrl("")
        synchronized(lock) {
            inUseViews.remove(webView)
            // When the idle list is already full the view is destroyed instead of being pooled.
            if (availableViews.size < maxPoolSize) {
                availableViews.add(webView)
            } else {
                webView.destroy()
            }
            // The count drops whether the view was pooled or destroyed.
            activeCount--
        }
        AppMethodBeat.o(22500);
    }

    /**
     * Inheriting SingletonHolder makes WebViewPool.get(application) return one shared pool, built
     * with the application from the first call.
     */
    companion object : SingletonHolder<WebViewPool, Application>(::WebViewPool) {
        private const val TAG = "WebViewPool"

    }
}
