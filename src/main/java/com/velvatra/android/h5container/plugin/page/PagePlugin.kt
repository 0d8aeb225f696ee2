/*
 * Handles page-level bridge actions for the H5 container. onPrepare registers the action names
 * with the event filter. handleEvent switches on the action to close the hosting activity or
 * dialog, open a url in a new H5Activity, load a url into or reload the same webView, show the
 * error view, or close and then route to a scheme. Every method and Runnable first asks
 * PatchDispatcher and returns at once when it reports isSupported. Most branches end by sending an
 * empty ResponseData so the page's callback completes, and the open, replace, reload and
 * close-and-open work runs inside runOnUiThread.
 */
package com.velvatra.android.h5container.plugin.page

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.velvatra.android.h5container.H5Activity
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.android.h5container.widget.IH5Activity
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

/**
 * 单页面控制插件
 */
class PagePlugin(val webView: H5WebView) : H5SimplePlugin() {
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    //通知下个页面 将要展现
    companion object {
        /**
         * These two names are public but are not added to the filter in onPrepare, and handleEvent
         * has no branch for them.
         */
        const val ACTION_PAGE_WILL_APPEAR = "willAppear"
        //通知下个页面 将要消失
        const val ACTION_PAGE_WILL_DISAPPEAR = "willDisappear"
        /**
         * Each of these private names is added in onPrepare and matched in handleEvent.
         */
        private const val ACTION_PAGE_CLOSE = "page_close"
        private const val ACTION_PAGE_OPEN = "page_open"
        private const val ACTION_PAGE_REPLACE = "page_replace"
        private const val ACTION_PAGE_RELOAD = "page_reload"
        private const val ACTION_PAGE_COMPLETE = "page_complete"

        //关闭当前页面，然后打开页面
        const val ACTION_PAGE_CLOSE_AND_OPEN = "page_closeAndOpen"

        const val ACTION_PAGE_TRIGGER_ERROR = "page_triggerError"
    }

    /**
     * Adds the seven action names handled below to the filter; when PatchDispatcher reports
     * isSupported, none are added.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 14208, 0).isSupported){
            return
        }
        h5EventFilter.addEvent(ACTION_PAGE_CLOSE_AND_OPEN)
        h5EventFilter.addEvent(ACTION_PAGE_CLOSE)
        h5EventFilter.addEvent(ACTION_PAGE_OPEN)
        h5EventFilter.addEvent(ACTION_PAGE_TRIGGER_ERROR)
        h5EventFilter.addEvent(ACTION_PAGE_REPLACE)
        h5EventFilter.addEvent(ACTION_PAGE_RELOAD)
        h5EventFilter.addEvent(ACTION_PAGE_COMPLETE)

    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        // Same early-return check as onPrepare, written as an && expression, with 1 instead of 0
        // as the last argument.
        PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 14208, 1).isSupported && return
        this.h5BridgeContext = bridgeContext
        this.h5Event = h5Event
        when (h5Event.action) {
            ACTION_PAGE_CLOSE -> {//关闭页面
                val context = h5Context
                if (h5Context != null) {
                    val activity = context.activity
                    // A host implementing IH5PageClose is not finished; a WebDialogCloseEvent is
                    // posted on the default EventBus instead.
                    if (activity is IH5PageClose) {
                        EventBus.getDefault().post(WebDialogCloseEvent(null))
                    } else {
                        // Skips finish() on an activity that is already finishing, so a repeated
                        // close request does nothing more.
                        if (activity != null && !activity.isFinishing) {
                            activity.finish()
                        }
                    }
                    //表明回调结束
                    bridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
                }
            }
            ACTION_PAGE_COMPLETE -> {//网页实际渲染完成
                //网页渲染完成,表明已经有数据了
                bridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
            }
            ACTION_PAGE_TRIGGER_ERROR -> {//触发错误处理
                // When the page does not show its error view, the webView is made visible; when it
                // does, the core view is hidden. Loading is hidden in both cases.
                val page = h5Context.createViewPage()
                //是否显示错误页面
                if (!page.showErrorView()) {
                    webView.visibility = View.VISIBLE
                } else {
                    page.hideCoreView()
                }
                page.hideLoading()
                bridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
            }
            ACTION_PAGE_OPEN -> {//打开新的页面
                val context = h5Context
                if (context != null) {//打开新页面，表示当前页面不关闭
                    val activity = context.activity
                    // url is read before the Runnable runs and captured by it; a missing url still
                    // sends the empty result, so the callback completes without navigation.
                    val url = h5Event.params?.get("url")
                    context.runOnUiThread(object :Runnable{
                        override fun run() {
                            PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14204, 0).isSupported && return
                            if (url != null) {
                                // The current activity stays open; the new H5Activity is started
                                // on top, with the url passed as the "url" extra.
                                val i = Intent(activity, H5Activity::class.java)
                                i.putExtra("url", url.toString())
                                activity.startActivity(i)
                            }
                            bridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
                        }
                    })
                }
            }
            ACTION_PAGE_REPLACE -> {//替换掉当前页面的url，不打开新页面
                // Unlike page_open, this loads the url into the same webView, so no activity is
                // started; "$url" turns the param value into its string form.
                h5Context.runOnUiThread(object :Runnable{
                    override fun run() {
                        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14206, 0).isSupported && return
                        val url = h5Event.params?.get("url")
                        if (url != null) {
                            webView.loadUrl("$url")
                        }
                        bridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
                    }
                })
            }
            ACTION_PAGE_RELOAD -> {//刷新当前的页面
                h5Context.runOnUiThread(object :Runnable{
                    override fun run() {
                        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14207, 0).isSupported && return
                        // Reloads in place; the result is sent right after the call returns.
                        webView.loadCurrentUrl()
                        bridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
                    }
                })

            }
            ACTION_PAGE_CLOSE_AND_OPEN -> {
                val context = h5Context
                if (context != null) {
                    val activity = context.activity
                    val scheme = h5Event.params?.getString("scheme")
                    // This check is the reverse of page_close: an IH5Activity host that is also an
                    // Activity is finished, and any other host gets a WebDialogCloseEvent.
                    if( activity is IH5Activity){
                        if (activity is Activity) {
                            if (activity != null && !activity.isFinishing) {
                                activity.finish()
                            }
                        }

                    }else{
                        EventBus.getDefault().post(WebDialogCloseEvent(null))
                    }
                    // The route is dispatched on the UI thread after the close request, and no
                    // bridge result is sent for this action.
                    context.runOnUiThread(object :Runnable{
                        override fun run() {
                            PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14205, 0).isSupported && return
                            // TextUtils.isEmpty is true for both null and "", which keeps the !!
                            // below from throwing.
                            if (!TextUtils.isEmpty(scheme)){
                                // Wraps the scheme as the url param of a new action_router event
                                // and hands it back to the bridge.
                                val actionRouter = H5Event.Builder()
                                    .setAction("action_router")
                                    .addParam("url", scheme!!)
                                    .build()
                                bridgeContext.dispatchEvent(actionRouter)
                            }
                        }
                    })
                }
            }
        }
    }
}
