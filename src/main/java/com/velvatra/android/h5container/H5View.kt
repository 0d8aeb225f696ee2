/*
 * Hosts an H5 page inside a FrameLayout and drives its lifecycle. create stores the activity,
 * reads the url and Doric flag from a Bundle, and gets a page. createView then builds the page
 * view, makes the contexts and web clients, attaches plugins, sends page_init, loads the url and
 * starts the H5Manager modules. destroy sends the closing events and stops the same modules.
 * setViewPage and setPluginFactory must be called before createView, because both throw once
 * h5Context exists.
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

import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.android.h5container.core.H5WebContext
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.util.business.H5UrlUtils
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.H5WebBridgeContext
import com.velvatra.android.h5container.web.YppDownloadListener
import com.velvatra.android.h5container.web.YppWebChromeClient
import com.velvatra.android.h5container.web.YppWebViewClient
import com.velvatra.android.h5container.widget.H5WebView

class H5View : FrameLayout {

    /**
     * Called by the touch listener from setOnClickListeaner when a down-up pair is shorter than
     * 200 ms.
     */
    interface OnClickListener {
        fun onClick(): Unit

    }

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    /**
     * Set by create and later passed to H5WebContext in createView. It stays null if create
     * received a null activity.
     */
    private var activity: FragmentActivity? = null
    var h5BridgeContext: H5BridgeContext? = null
    val bridgeContext: H5BridgeContext?
        get() = h5BridgeContext
    var h5Context: H5Context? = null
    val h5WebContext: H5Context?
        get() = h5Context
    var h5ViewPage: H5ViewPage? = null
    var pageView: View? = null
    var webView: H5WebView? = null
    val h5WebView: H5WebView?
        get() = webView
    private var pluginFactory: H5PluginManager.PluginFactory? = null
    var jsInjected = false
    /**
     * Only the value "1" turns on the Doric register and unregister broadcasts sent in
     * dispatchPageInit and destroy.
     */
    var yppRegisterDoricEvent: String? = null
    var url: String? = null
    fun initialize() {
    }

    /**
     * A null bundle leaves both url and yppRegisterDoricEvent unchanged.
     */
    fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            this.url = bundle.getString("url")
            this.yppRegisterDoricEvent = H5UrlUtils.getDoricEventUrl(bundle, this.url);
        }
    }

    fun create(arguments: Bundle?, activity: FragmentActivity?) {
        this.activity = activity
        readArguments(arguments)
        // A page set earlier through setViewPage is kept. Otherwise a cached page is used, and a
        // new H5ViewPage(true, false) is made only when the cache returns null.
        if (this.h5ViewPage == null) {
            this.h5ViewPage = H5Manager.createCachedPage()
            if (this.h5ViewPage == null) {
                this.h5ViewPage = H5ViewPage(true, false)
            }
        }
        // The page is created even when onCreate is skipped because the arguments or the activity
        // are null.
        if (arguments!= null && activity != null) {
            this.h5ViewPage?.onCreate(activity, arguments)
        }
    }

    fun createView(container: ViewGroup?): View? {
        // H5ViewPage
        this.pageView = this.h5ViewPage?.createView(container)
        this.webView = this.h5ViewPage?.webView
        // h5Context is only built when a page exists. Once it is non-null, setViewPage and
        // setPluginFactory start to throw.
        this.h5Context = h5ViewPage?.let { H5WebContext(activity, it) }
        // This must run before the plugin attach and dispatchPageInit, since both read
        // h5BridgeContext, which setupWebClients assigns.
        setupWebClients();

        pluginFactory?.attach(h5BridgeContext?.pluginManager)

        dispatchPageInit()

        // A null url makes the web view load an empty string.
        h5WebView?.loadUrl(url ?:"");

        //初始化H5 组件
        val AudioModule = H5Manager.getAudioModule()
        AudioModule?.onCreate()
        h5WebView?.shareModule?.register()
        val AccountModule = H5Manager.getAccountModule()
        AccountModule?.onCreate()
        val GameGiftPanelModule = H5Manager.getGameGiftPanelModule()
        GameGiftPanelModule?.onCreate()

        val PayPanelModule = H5Manager.getPayPanelModule()
        PayPanelModule?.onCreate();

        return pageView
    }

    fun setViewPage(page: H5ViewPage?) {
        this.h5ViewPage = page
        if (this.h5WebContext != null) {
            throw IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用".toString())
        }
    }


    fun setPluginFactory(factory: H5PluginManager.PluginFactory?) {
        this.pluginFactory = factory
        if (this.h5WebContext != null) {
            throw IllegalStateException("设置单独的pluginFactory需要在onCreate之前调用".toString())
        }
    }

    fun setupWebClients() {
        // The download listener gets the local value, while the clients read the property. Both
        // refer to the same H5WebBridgeContext.
        val webBridgeContext = H5WebBridgeContext(h5WebContext)
        this.h5BridgeContext = webBridgeContext
        h5WebView?.setDownloadListener(YppDownloadListener(webBridgeContext))
        h5WebView?.webViewClient = YppWebViewClient(h5BridgeContext)
        h5WebView?.webChromeClient = YppWebChromeClient(h5BridgeContext)
    }

    fun dispatchPageInit() {
        this.h5BridgeContext?.dispatchEvent(H5Event("page_init"))
        // TextUtils.equals accepts null, so a missing flag simply does not match "1".
        if (TextUtils.equals("1", yppRegisterDoricEvent)) {
            this.h5BridgeContext?.dispatchEvent(H5Event("app_register_doric_broadcast"))
        }
    }

    /**
     * Returns false so touches still reach the web view. It replaces the click-detecting listener
     * during destroy.
     */
    private object DestoryTouchListener : OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return false
        }

    }

    /**
     * Events go out in reverse of setup: unregister_doric comes before page_destory, and both come
     * before the page view and modules are torn down.
     */
    fun destroy() {

        if (TextUtils.equals("1", yppRegisterDoricEvent)) {
            this.h5BridgeContext?.dispatchEvent(H5Event("app_unregister_doric_broadcast"))
        }
        this.h5BridgeContext?.dispatchEvent(H5Event("page_destory"))
        this.h5BridgeContext?.onEvent("webViewDestroy", "");
        // Replace the click listener set by setOnClickListeaner with a no-op one
        this.h5WebView?.setOnTouchListener(DestoryTouchListener)
        this.h5WebView?.shareModule?.unregister()
        this.h5ViewPage?.onDestroyView()
        val AudioModule = H5Manager.getAudioModule()
        AudioModule?.onDestroy()
        val AccountModule = H5Manager.getAccountModule()
        AccountModule?.onDestroy()
        val GameGiftPanelModule = H5Manager.getGameGiftPanelModule()
        GameGiftPanelModule?.onDestroy()
        val PayPanelModule = H5Manager.getPayPanelModule()
        PayPanelModule?.onDestroy();

    }

    /**
     * The listener is only installed if webView already exists, which means after createView. Each
     * ACTION_DOWN resets lastDownTime. For example, a down at 1000 ms and an up at 1150 ms gives
     * 150 < 200, so onClick fires. An up at 1250 ms gives 250, so it does not. An up with no
     * earlier down compares against 0 and never fires.
     */
    fun setOnClickListeaner(listener: OnClickListener) {
        this.h5WebView?.setOnTouchListener(object : OnTouchListener {
            private var lastDownTime: Long = 0
            private val clickTimeoutMillis = 200

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastDownTime = System.currentTimeMillis()
                    }
                    MotionEvent.ACTION_UP -> {
                        if (System.currentTimeMillis() - lastDownTime < clickTimeoutMillis) {
                            listener.onClick()
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles taps itself.
                return false
            }
        })
    }

}
