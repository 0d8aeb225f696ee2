/*
 * Preloads an H5 page off screen for an activity dialog and hands its view over once it has
 * loaded. preload builds an H5ViewPage, wires a JS bridge, plugins and web clients to its web
 * view, and loads the URL. The first onPageFinished runs the stored callback. reset subscribes to
 * EventBus so that a WebDialogCloseEvent reaches closeDialog, and destroy unsubscribes and tears
 * the page down. preload has to succeed before getContentView is called, because h5PageView is
 * lateinit.
 */
package com.ixrovio.live.pages.common.dialog.preload

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.ixrovio.live.pages.common.dialog.DialogPluginFactory
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5WebContext
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.plugin.page.WebDialogCloseEvent
import com.velvatra.android.h5container.web.H5WebBridgeContext
import com.velvatra.android.h5container.web.YppWebChromeClient
import com.velvatra.android.h5container.web.YppWebViewClient
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.log.LogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 页面模式d弹窗内容
 */
class ActivityDialogWebContent : ActivityDialogContent {

    private val activity: FragmentActivity
    /**
     * closeDialog invokes this on every close event, including when routing fails, so the owner
     * can dismiss the dialog.
     */
    private val doClose: () -> Unit

    /**
     * Held only until the first page-finished callback; invokePreloadSuccess then clears it, so it
     * fires at most once per preload.
     */
    private var preloadSuccess: (() -> Unit)? = null
    /**
     * Set only when preload builds the page without throwing. getContentView reads it unchecked,
     * while destroy checks isInitialized first.
     */
    lateinit var h5PageView: H5ViewPage

    constructor(
        activity: FragmentActivity,
        doClose: () -> Unit,
    ) : super() {
        AppMethodBeat.i(103517);
        this.activity = activity
        this.doClose = doClose
        AppMethodBeat.o(103517);
    }

    override fun getContentView(): View {
        // When the dispatcher reports the call as supported, its result is returned as the view
        // and the body below is skipped. The other methods follow the same early-return pattern.
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 7438, 1)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }

        AppMethodBeat.i(103512);
        // Detaching first lets the same preloaded view be added to a new container, since a View
        // that already has a parent cannot be added elsewhere.
        CommonUtils.removeFromParent(h5PageView.pageView)
        val result = h5PageView.pageView
        AppMethodBeat.o(103512);
        return result
    }

    override fun reset() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7438, 0).isSupported) {
            return
        }
        AppMethodBeat.i(103511);
        // Registering makes closeDialog receive posted WebDialogCloseEvents. EventBus throws if
        // the same object is registered twice, so reset must not run again without destroy in
        // between.
        EventBus.getDefault().register(this)
        AppMethodBeat.o(103511);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeDialog(event: WebDialogCloseEvent?) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 7438, 4).isSupported) {
            return
        }
        AppMethodBeat.i(103515);
        try {
            // A null event or an empty scheme skips navigation but still closes the dialog.
            if (event != null && !TextUtils.isEmpty(event.scheme)) {
                ARouter.getInstance()
                    .build(event.scheme)
                    .navigation()
            }
            doClose()
        } catch (e: Exception) {
            LogUtil.d("ActivityDialog onReceiveEvent = ${e.message}")
            doClose()
        }
        AppMethodBeat.o(103515);
    }

    override fun destroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7438, 2).isSupported) {
            return
        }
        AppMethodBeat.i(103513);
        EventBus.getDefault().unregister(this)
        // destroy can run after a preload that threw or never ran, and in that case the lateinit
        // field is still unset.
        if (::h5PageView.isInitialized) {
            h5PageView.onDestroyView()
        }
        AppMethodBeat.o(103513);
    }

    override fun preload(url: String, activeInfo: ActiveInfo, preloadSuccess: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(url, activeInfo, preloadSuccess), this, false, 7438, 3).isSupported) {
            return
        }
        AppMethodBeat.i(103514);
        super.preload(url, activeInfo, preloadSuccess)
        try {
            this.preloadSuccess = preloadSuccess
            LogUtil.i("ActivityDialog preloadWebView")
            val page = H5ViewPage(true, false).apply {
                val context = H5WebContext(this@ActivityDialogWebContent.activity, this)
                // The page lifecycle is driven by hand, onCreate then onCreateView, so that its
                // web view exists before the bridge wiring below.
                onCreate(activity, null)
                val inflater = LayoutInflater.from(activity)
                onCreateView(inflater, null, null)
                val webView = this.webView
                val bridgeContext = H5WebBridgeContext(context)
                webView?.setH5BridgeContext(bridgeContext)
                webView?.addJavascriptInterface(bridgeContext, "YppJsBridge")
                webView?.setWebChromeClient(YppWebChromeClient(bridgeContext))
                webView?.setWebViewClient(object : YppWebViewClient(bridgeContext) {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        if (PatchDispatcher.dispatch(arrayOf(view, url), this, false, 7437, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(103510);
                        super.onPageFinished(view, url)
                        LogUtil.i("ActivityDialog dispatch $url")
                        // onPageFinished can fire more than once for a single load. Because
                        // invokePreloadSuccess nulls the callback, it is called only once.
                        notifyPageFinished(this@ActivityDialogWebContent)
                        AppMethodBeat.o(103510);
                    }
                })
                // Plugins are attached and page_init is dispatched before loadUrl, so they are
                // already in place when the page starts running.
                DialogPluginFactory().attach(bridgeContext.pluginManager)
                bridgeContext.dispatchEvent(H5Event("page_init"))
                webView?.loadUrl(url)
            }
            h5PageView = page
        } catch (e: Exception) {
            LogUtil.d("ActivityDialog preloadWebView = ${e.message}")
        }
        AppMethodBeat.o(103514);
    }

    companion object {
        private fun notifyPageFinished(dialogView: ActivityDialogWebContent) {
            AppMethodBeat.i(103518);
            dialogView.invokePreloadSuccess()
            AppMethodBeat.o(103518);
        }
    }

    private fun invokePreloadSuccess() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7438, 5).isSupported) {
            return
        }
        AppMethodBeat.i(103516);
        preloadSuccess?.invoke()
        preloadSuccess = null
        AppMethodBeat.o(103516);
    }
}
