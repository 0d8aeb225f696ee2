/*
 * Drives one H5 page's lifecycle over a WebView. onCreateView stores the H5LoaderParams that every
 * later call reads, loadWebUrl chooses between a direct load and a preload path, and onDestroyView
 * sends teardown events, drops the preload registration and destroys module singletons before
 * clearing the params. In a web process, loading waits for the IPC binder connection and then
 * posts page init plus the load through TaskUtil; otherwise the load runs at once. The
 * pageInitDispatched flag limits page_init to one dispatch per instance. After onDestroyView,
 * params is null, so the null-safe calls do nothing until onCreateView runs again.
 */
package com.velvatra.android.h5container

import android.text.TextUtils
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.ipc.H5IPCEventDispatcher
import com.velvatra.android.h5container.ipc.H5IPCLogUtil
import com.velvatra.android.h5container.ipc.H5WebProcessApi
import com.velvatra.android.h5container.manager.H5InjectInitTimeManager
import com.velvatra.android.h5container.page.PageState
import com.velvatra.android.h5container.preload.H5PreloadDelegate
import com.velvatra.android.h5container.preload.H5PreloadManager
import com.velvatra.android.h5container.preload.WebProcessPreloadDelegate
import com.velvatra.android.h5container.preload.data.H5LoaderParams
import com.velvatra.android.h5container.preload.download.PreloadCallback
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.android.h5ext.utils.H5LogUtil

class H5Loader {
    /**
     * Null before onCreateView and after onDestroyView; each method reads it through safe calls,
     * so it does nothing while it is null.
     */
    private var params: H5LoaderParams? = null

    /**
     * page初始化事件是否已经抛出
     */
    var pageInitDispatched :Boolean = false
    /**
     * Set by loadUrl2 only when a preload path is taken, so that onDestroyView can unregister it
     * with localLoad as the key.
     */
    private var preloadCallback: PreloadCallback? = null

    fun onCreateView(params: H5LoaderParams) {
        this.params = params
        logMessage("_onCreateView")
    }

    fun onDestroyView() {
        logMessage("_onDestroyView")
        // TextUtils.equals treats null as unequal, so the unregister event goes out only when the
        // flag is exactly "1", matching the register event in dispatchPageInit.
        if (TextUtils.equals("1", params?.yppRegisterDoricEvent)) {
            val h5Event = H5Event("app_unregister_doric_broadcast")
            params?.context?.dispatchEvent(h5Event)
        }

        //删除预下载的请求
        preloadCallback?.apply {
            // Read here because params is cleared at the end of this method; a null localLoad
            // becomes the empty string.
            val url = this@H5Loader.params?.localLoad ?: ""
            H5PreloadManager.getInstance().unregisterCallback(url, this)
        }
        preloadCallback = null
        val h5Event = H5Event("page_destory")
        params?.context?.dispatchEvent(h5Event)
        val audioEvent = H5Event("audio_destory")
        params?.context?.dispatchEvent(audioEvent)
        params?.context?.onEvent("webViewDestroy","")
        params?.context?.h5Context?.createViewPage()?.pageState = PageState.IN_VISIBLE
        params?.context?.h5Context?.createViewPage()?.onDestroyView()
        //audioModule
        H5Manager.getAudioModule()?.onDestroy()
        //accountModule
        H5Manager.getAccountModule()?.onDestroy()
        //GameGiftPanel
        H5Manager.getGameGiftPanelModule()?.onDestroy()
        //PayPanelModule
        H5Manager.getPayPanelModule()?.onDestroy()
        val h5Context = params?.context?.h5Context
        // h5Context is captured in a local because params is set to null on the next line, and the
        // posted lambda still needs it.
        h5Context?.post { h5Context.removeAllCallbacks() }
        params = null
    }

    fun onResume() {
        logMessage("_onResume")
        // willAppear is sent only when isJSInject is true; a false or null value skips the event,
        // but pageState is still set to VISIBLE.
        params?.context?.h5Context?.createViewPage()?.isJSInject?.let {
            if (!it) return@let
            params?.context?.onEvent("willAppear", "")
        }
        params?.context?.h5Context?.createViewPage()?.pageState = PageState.VISIBLE
        //标记 htmlWebView onResume 结束 time
        H5InjectInitTimeManager.markInitEnd()
    }

    fun onPause() {
        logMessage("_onPause")
        params?.context?.h5Context?.createViewPage()?.isJSInject?.let {
            if (!it) return@let
            params?.context?.onEvent("willDisappear", "")
        }
        params?.context?.h5Context?.createViewPage()?.pageState = PageState.IN_VISIBLE
    }

    /**
     * Creates the modules whose onDestroy is called from onDestroyView.
     */
    fun initModules() {
        H5Manager.getAudioModule()?.onCreate()
        H5Manager.getGameGiftPanelModule()?.onCreate()
        H5Manager.getAccountModule()?.onCreate()
    }

    fun loadWebUrl() {
        // A null or empty url, or null params, fires page_triggerError and returns without loading
        // or sending page_init.
        if (TextUtils.isEmpty(params?.url)) {
            params?.context?.dispatchEvent(H5Event("page_triggerError"))
            return
        }
        // Outside the web process, the page is loaded directly and page_init is not dispatched on
        // this path.
        if (!H5WebProcessApi.isWebProcess(H5Manager.getAppContext())) {
            logMessage("_loadWebUrl is not web process")
            loadUrl2()
        } else {
            logMessage("_loadWebUrl is web process")
            val begin = System.currentTimeMillis()
            // Web process: nothing loads until the binder connects, and the wait is logged, e.g.
            // begin 1000 and callback at 1250 gives 250 ms. The posted task runs dispatchPageInit
            // before loadUrl2, so page_init precedes the load.
            H5IPCEventDispatcher.checkIPCBinderConnect {
                val end = System.currentTimeMillis()
                val useTime = end - begin
                H5IPCLogUtil.log(0, "[H5Fragment][IPC连接耗时:$useTime")
                TaskUtil.post(object : Runnable {
                    override fun run() {
                        dispatchPageInit()
                        loadUrl2()
                    }
                })
            }
        }
    }

    /**
     * In a web process with IPC not yet connected this does nothing, and init then comes from the
     * connect callback in loadWebUrl.
     */
    fun dispatchInitWhenReady() {
        if (!H5WebProcessApi.isWebProcess(H5Manager.getAppContext())) {
            //非web进程,init事件无需等待IPC处理完成
            dispatchPageInit()
        } else if (H5IPCEventDispatcher.isIPCConnected()) {
           //web进程,init需IPC连接完成,已连接就立刻抛出初始化事件
            TaskUtil.post(object : Runnable {
                override fun run() {
                    dispatchPageInit()
                }
            })
        }
    }


    /**
     *抛出页面初始化事件 page_init
     */
    private fun dispatchPageInit() {
        if (!pageInitDispatched) {
            val h5Event = H5Event("page_init")
            params?.context?.dispatchEvent(h5Event)
            pageInitDispatched = true
        }

        // The doric register event is outside the pageInitDispatched guard, so repeated calls,
        // such as from dispatchInitWhenReady and then the loadWebUrl callback, send it again.
        if (TextUtils.equals("1", params?.yppRegisterDoricEvent)) {
            val h5Event = H5Event("app_register_doric_broadcast")
            params?.context?.dispatchEvent(h5Event)
        }
    }

    /**
     * 加载url,有预加载时交给预加载回调处理
     */
    private fun loadUrl2() {
        // The null check returns early if the view was destroyed before a posted task ran.
        val params = this.params ?: return
        if (TextUtils.isEmpty(params.localLoad)) {
            //没有预加载
            logMessage("localLoad is null")
            params.webView.loadUrl(params.url)
        } else {
            logMessage("localLoad is not null")
            //有预加载
            val preloadCallback = if (H5WebProcessApi.isWebProcess(H5Manager.getAppContext())) {
                val delegate = WebProcessPreloadDelegate(params)
                H5IPCEventDispatcher.acquireOfflinePackage(params.localLoad, delegate)
                delegate
            } else {
                val preload = H5PreloadDelegate(params.webView, params.client, params.context, params.localLoad,
                    params.url)
                H5PreloadManager.getInstance().preload(params.localLoad, preload)
                preload
            }
            this.preloadCallback = preloadCallback
        }
    }

    /**
     * 设置页面背景色
     */
    fun setBackgroundColor(backgroundColor: String?) {
        // A null or empty color sends no event.
        if (!TextUtils.isEmpty(backgroundColor)) {
            val themeEvent: H5Event = H5Event.Builder()
                    .addParam("yppBackgroundColor", backgroundColor)
                    .setAction("ui_setBackgroundColor")
                    .build()
            params?.context?.dispatchEvent(themeEvent)
        }
    }

    fun logMessage(msg: String?) {
        // Null messages are dropped, and after destroy the url prints as null.
        if (msg != null) {
            H5LogUtil.logAlways("H5Loader $msg; url = ${params?.url}")
        }
    }
}
