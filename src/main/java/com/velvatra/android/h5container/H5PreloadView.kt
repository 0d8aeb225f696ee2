/*
 * Hosts an H5 page in a frame view: it reads launch arguments from a Bundle, builds or reuses an
 * H5ViewPage, wires a JavaScript bridge and web clients onto that page's H5WebView, then loads the
 * URL either directly or through H5PreloadManager. Callers must run create before createView2,
 * because parseBundle there fills url and localload and picks the page that createView2 builds.
 * setViewPage and setPluginFactory must come before createView2, which sets h5Context. Lifecycle
 * notifications reach the page as bridge events, and destroy tears the same pieces down.
 */
package com.velvatra.android.h5container

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.android.h5container.core.H5WebContext
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.preload.H5PreloadDelegate
import com.velvatra.android.h5container.preload.H5PreloadManager
import com.velvatra.android.h5container.util.business.H5UrlUtils
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.H5WebBridgeContext
import com.velvatra.android.h5container.web.YppDownloadListener
import com.velvatra.android.h5container.web.YppWebChromeClient
import com.velvatra.android.h5container.web.YppWebViewClient
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.avenger.base.PatchDispatcher

class H5PreloadView : FrameLayout, H5ViewPage.JSInject {

    /**
     * Callback for a short tap on the web view, installed through setOnClickListeaner.
     */
    interface OnClickListener {
        fun onClick()
    }

    companion object {
        /**
         * Touch listener that ignores every event; destroy swaps it in for any ClickTouchListener
         * so taps stop reaching the page's OnClickListener.
         */
        object DestoryTouchListener : View.OnTouchListener {
            init {
                AppMethodBeat.i(57154)
                AppMethodBeat.o(57154)
            }

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return false
            }
        }

        /**
         * Treats a press and release less than clickTimeout milliseconds apart as a click; for
         * example, a down at 1000 and an up at 1150 gives 150 < 200 and fires onClick, while an up
         * at 1250 does not.
         */
        class ClickTouchListener(private val listener: OnClickListener) : View.OnTouchListener {

            /**
             * Time of the most recent ACTION_DOWN, compared against the following ACTION_UP.
             */
            var lastTouchTime: Long = 0
            val clickTimeout = 200;
            //检测是否超出了ClickTimeout的时间间隔
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // When the dispatcher reports the call as supported, its result is returned and
                // the body below is skipped; the other methods follow the same pattern.
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(v, event), this, false, 14010, 0)
                if (result.isSupported) {
                    return result.result as Boolean
                }

                AppMethodBeat.i(57156)
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> lastTouchTime = System.currentTimeMillis();
                    MotionEvent.ACTION_UP -> if (System.currentTimeMillis() - lastTouchTime < clickTimeout) {
                        listener.onClick()
                    }
                }
                AppMethodBeat.o(57156)
                // Returning false leaves the event unconsumed, so the web view still scrolls and
                // handles the touch itself.
                return false
            }

        }
    }

    /**
     * Set in createView2 once the page exists; a non-null value marks the point after which
     * setViewPage and setPluginFactory throw.
     */
    var h5Context: H5Context? = null
    var h5BridgeContext: H5BridgeContext? = null

    var pageView: View? = null
    var webView: H5WebView? = null
    var url: String? = null
    /**
     * Key for the local preload resource; when non-empty, createView2 loads through
     * H5PreloadManager instead of calling loadUrl.
     */
    var localload: String? = null
    /**
     * Only the value "1" makes dispatchPageInit and destroy send the register and unregister
     * events.
     */
    var yppRegisterDoricEvent: String? = null
    var supportPageComplete = false
    /**
     * h5支持loading参数
     */
    var supportLoadingArgs = false

    private var preloadDelegate: H5PreloadDelegate? = null
    var h5ViewPage: H5ViewPage? = null
    private var pluginFactory: H5PluginManager.PluginFactory? = null

    private var activity: FragmentActivity? = null

    /**
     * Built on first access and then shared, so setupWebView and the preload delegate use the same
     * client; first access needs h5BridgeContext set and captures the current localload.
     */
    private val h5WebViewClient = lazy {
        AppMethodBeat.i(57161)
        val t = YppWebViewClient(h5BridgeContext!!, webView?.sessionId, localload)
        AppMethodBeat.o(57161)
        t
    }
    private val yppWebViewClient: YppWebViewClient
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14012, 0)
            if (result.isSupported) {
                return result.result as YppWebViewClient
            }

            AppMethodBeat.i(57298)
            val value = h5WebViewClient.value
            AppMethodBeat.o(57298)
            return value
        }

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(57874)
        init()
        AppMethodBeat.o(57874)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        AppMethodBeat.i(57895)
        init()
        AppMethodBeat.o(57895)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(
        context,
        attrs,
        defStyle
    ) {
        AppMethodBeat.i(57908)
        init()
        AppMethodBeat.o(57908)
    }

    fun init() {
    }

    override fun inject() {
        jsInjected = true
    }

    fun getBridgeContext(): H5BridgeContext? {
        return h5BridgeContext
    }

    fun getH5WebContext(): H5Context? {
        return h5Context
    }

    fun getH5WebView(): H5WebView? {
        return webView
    }

    /**
     * Throws if h5Context is already set, that is, after createView2 has run; create only builds a
     * default page when none was supplied.
     */
    fun setViewPage(viewPage: H5ViewPage?) {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(viewPage), this, false, 14012, 4).isSupported) {
            return
        }

        AppMethodBeat.i(57372)
        h5ViewPage = viewPage
        if (h5Context != null) {
            AppMethodBeat.o(57372)
            throw IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用")
        }
        AppMethodBeat.o(57372)
    }

    /**
     * The factory is attached to the bridge's plugin manager inside createView2, so it has to be
     * set before that call.
     */
    fun setPluginFactory(pluginFactory: H5PluginManager.PluginFactory?) {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(pluginFactory), this, false, 14012, 5).isSupported) {
            return
        }

        AppMethodBeat.i(57411)
        this.pluginFactory = pluginFactory
        if (h5Context != null) {
            AppMethodBeat.o(57411)
            throw IllegalStateException("设置单独的pluginFactory需要在onCreate之前调用")
        }
        AppMethodBeat.o(57411)
    }

    /**
     * Sends the unregister event, then page_destory and webViewDestroy while the bridge is still
     * live, and only after that detaches touch handling, clears the web view and stops the shared
     * modules started in createView2.
     */
    fun destroy() {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14012, 11).isSupported) {
            return
        }

        AppMethodBeat.i(57596)
        log("destory")
        if (TextUtils.equals("1", yppRegisterDoricEvent)) {
            h5BridgeContext?.dispatchEvent(H5Event("app_unregister_doric_broadcast"))
        }

        preloadDelegate?.let {
            // preloadDelegate is only assigned when localload was non-empty, so localload is
            // non-null here.
            H5PreloadManager.getInstance().unregisterCallback(localload!!, it)
        }
        h5BridgeContext?.dispatchEvent(H5Event("page_destory"))
        h5BridgeContext?.onEvent("webViewDestroy", "")
        webView?.setOnTouchListener(
            DestoryTouchListener
        )
        webView?.removeAllViews()
        webView?.clearHistory()
        h5ViewPage?.onDestroyView()
        webView?.shareModule?.unregister()

        H5Manager.getAudioModule()?.onDestroy()
        H5Manager.getAccountModule()?.onDestroy()
        H5Manager.getGameGiftPanelModule()?.onDestroy()
        H5Manager.getPayPanelModule()?.onDestroy()

        AppMethodBeat.o(57596)
    }


    /**
     * Makes a new bridge from h5Context and hands it to the web view, the JavaScript interface,
     * the download listener and both clients; a null h5Context still produces a bridge context,
     * but any webView calls are skipped when webView is null.
     */
    fun setupWebView() {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14012, 6).isSupported) {
            return
        }

        AppMethodBeat.i(57423)
        // register bridge
        h5BridgeContext = H5WebBridgeContext(h5Context)
        // The page-complete flag from the bundle decides the web view's domainChecked setting.
        webView?.domainChecked = supportPageComplete
        webView?.h5BridgeContext = h5BridgeContext

        webView?.addJavascriptInterface(h5BridgeContext!!, "YppJsBridge")

        // 添加downloadListener
        webView?.setDownloadListener(YppDownloadListener(h5BridgeContext))

        // 添加WebViewClient
        webView?.webViewClient = yppWebViewClient

        // 添加YppWebChromeClient
        webView?.webChromeClient = YppWebChromeClient(h5BridgeContext, webView?.sessionId)
        AppMethodBeat.o(57423)
    }

    /**
     * Runs after plugins are attached in createView2, so handlers registered by the factory can
     * see page_init.
     */
    fun dispatchPageInit() {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14012, 8).isSupported) {
            return
        }

        AppMethodBeat.i(57428)
        h5BridgeContext?.dispatchEvent(H5Event("page_init"))
        if (TextUtils.equals("1", yppRegisterDoricEvent)) {
            h5BridgeContext?.dispatchEvent(H5Event("app_register_doric_broadcast"))
        }
        AppMethodBeat.o(57428)
    }

    /**
     * A null bundle leaves every field as it was; supportPageComplete becomes true only for the
     * exact string "1".
     */
    fun parseBundle(bundle: Bundle?) {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(bundle), this, false, 14012, 1).isSupported) {
            return
        }

        AppMethodBeat.i(57336)
        if (bundle != null) {
            url = bundle.getString("url")
            localload = H5UrlUtils
                .getLocalUrl(bundle, url)
            yppRegisterDoricEvent =
                H5UrlUtils.getDoricEventUrl(bundle, url)
            log("localload:$localload")
            supportPageComplete =
                bundle.getString("yppSupportPageComplete") == "1"
        }
        AppMethodBeat.o(57336)
    }


    // JS 注入完成后才派发 willAppear / willDisappear
    var jsInjected = false

    fun onWillDisappear() {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14012, 10).isSupported) {
            return
        }

        AppMethodBeat.i(57445)
        if (jsInjected) {
            h5BridgeContext?.onEvent("willDisappear", "")
        }
        AppMethodBeat.o(57445)
    }

    /**
     * Null messages are dropped; others are logged with the session id and url so entries from
     * different pages can be told apart.
     */
    fun log(msg: String?) {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 14012, 15).isSupported) {
            return
        }

        AppMethodBeat.i(57793)
        if (msg != null) {
            H5LogUtil.logAlways("H5PreloadView $msg; sessionId = ${webView?.sessionId}; url = $url")
        }
        AppMethodBeat.o(57793)
    }

    /**
     * 页面真正显示 onVisible
     */
    fun onWillAppear() {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14012, 9).isSupported) {
            return
        }

        AppMethodBeat.i(57432)
        if (jsInjected) {
            h5BridgeContext?.onEvent("willAppear", "")
        }
        AppMethodBeat.o(57432)
    }

    /**
     * Keeps the activity for H5WebContext, parses the bundle, and reuses a cached page from
     * H5Manager before building a new one; the page's own onCreate runs only when both bundle and
     * activity are present.
     */
    fun create(bundle: Bundle?, activity: FragmentActivity?) {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(bundle, activity), this, false, 14012, 2).isSupported) {
            return
        }

        AppMethodBeat.i(57367)
        this.activity = activity
        parseBundle(bundle)
        if (h5ViewPage == null) {
            h5ViewPage = H5Manager.createCachedPage() ?: H5ViewPage(
                true,
                false
            )
        }

        if (bundle != null && activity != null) {
            h5ViewPage?.onCreate(activity, bundle)
        }
        AppMethodBeat.o(57367)
    }

    /**
     * The order of steps matters: the page view must exist before webView is read, h5Context
     * before the bridge is built, and the bridge before plugins attach, page_init is sent or the
     * preload delegate is created.
     */
    fun createView2(viewGroup: ViewGroup?): View? {

        val result = PatchDispatcher.dispatch(arrayOf<Any?>(viewGroup), this, false, 14012, 3)
        if (result.isSupported) {
            return result.result as View?
        }

        AppMethodBeat.i(57369)
        pageView = h5ViewPage?.createView(viewGroup)
        h5ViewPage?.jsInject = this
        webView = h5ViewPage?.webView
        h5Context =
            h5ViewPage?.let { H5WebContext(activity, it) }
        setupWebView()

        pluginFactory?.attach(h5BridgeContext?.pluginManager)

        dispatchPageInit()

        // The preload path asserts that url is non-null, while the direct path falls back to an
        // empty string.
        if (!TextUtils.isEmpty(localload)) {
            val m = H5PreloadManager.getInstance()
            preloadDelegate = H5PreloadDelegate(
                webView!!,
                yppWebViewClient,
                h5BridgeContext!!,
                localload!!,
                url!!
            )
            m.preload(localload!!, preloadDelegate!!)
        } else {
            webView!!.loadUrl(url ?: "")
        }

        // These module calls pair with the onDestroy calls in destroy.
        H5Manager.getAudioModule()?.onCreate()
        webView?.shareModule?.register()
        H5Manager.getAccountModule()?.onCreate()
        H5Manager.getGameGiftPanelModule()?.onCreate()
        H5Manager.getPayPanelModule()?.onCreate()

        AppMethodBeat.o(57369)
        return pageView
    }

    /**
     * Replaces any touch listener already on the web view; it has no effect if called before
     * createView2 has set webView.
     */
    fun setOnClickListeaner(listener: OnClickListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 14012, 12).isSupported) {
            return
        }

        AppMethodBeat.i(57598)
        webView?.setOnTouchListener(ClickTouchListener(listener))
        AppMethodBeat.o(57598)
    }
}
