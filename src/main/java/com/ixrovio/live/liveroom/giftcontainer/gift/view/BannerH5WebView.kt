/*
 * Hosts an H5View inside a RelativeLayout and ties its lifetime to window attachment. Attaching
 * loads the stored url, and builds the web view through initWebView when none exists. Detaching
 * destroys the web view and clears h5View. One BannerH5ViewPager is created on the first init and
 * kept across rebuilds, carrying the error view and a bridge-ready listener. When the bridge first
 * reports ready, the active state is pushed to the page through sendToWeb, which formats a
 * JavaScript call and posts it to the web context.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.velvatra.android.h5container.H5View
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

import kotlin.jvm.JvmOverloads

import org.json.JSONObject

class BannerH5WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    var h5View: H5View? = null
    var viewPager: BannerH5ViewPager? = null
    private var errorView: View? = null
    private var url: String? = null
    var firstLoad: Boolean = false

    /**
     * Returns null when the current activity is finishing or destroyed, or is not a
     * FragmentActivity. A null current activity also gives null through the safe cast.
     */
    private fun getFragmentActivity(): FragmentActivity? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6574, 3)
        if (result.isSupported){
            return result.result as FragmentActivity?
        }
        AppMethodBeat.i(100205)
        var activity = AppLifecycleManager.getInstance().getCurrentActivity()
        if ((activity != null && activity.isFinishing) || (activity != null && activity.isDestroyed)) {
            AppMethodBeat.o(100205)
            return null
        }
        val fragmentActivity = activity as? FragmentActivity
        AppMethodBeat.o(100205)
        return fragmentActivity
    }

     fun initWebView() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6574, 1).isSupported) {
            AppMethodBeat.i(100203)
            getFragmentActivity()?.let {
                h5View = H5View(context)
                // The pager and its listener are created only once. Rebuilds after releaseWebView
                // reuse them along with the same error view.
                if (viewPager == null) {
                    viewPager = BannerH5ViewPager()
                    viewPager?.setLoadingInterface(object : BannerH5ViewPager.LoadingInterface {
                        override fun onBridgeReady() {
                            if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6572, 0).isSupported) {
                                AppMethodBeat.i(100193)
                                // firstLoad limits the active-state event to the first
                                // bridge-ready callback after each initWebView.
                                if (firstLoad) {
                                    AppMethodBeat.o(100193)
                                    return
                                }
                                firstLoad = true
                                sendActiveState(true)
                                AppMethodBeat.o(100193)
                            }
                        }
                    })
                    viewPager?.setErrorView(errorView)
                }
                h5View?.setViewPage(viewPager)
                val bundle = Bundle()
                // The page receives the url through this bundle entry, so loadUrl stores url
                // before it calls initWebView.
                bundle.putString("url", url)
                h5View?.create(bundle, it)
                // Old children are removed, and the new view is detached from any earlier parent,
                // because a View can have only one parent when addView runs.
                removeAllViews()
                h5View?.createView(this@BannerH5WebView)?.let { view ->
                    view.parent?.let { viewParent ->
                        if (viewParent is ViewGroup) {
                            viewParent.removeAllViews()
                        }
                    }
                    addView(view)
                }
                h5View?.let {
                    val h5BridgeContext = it.bridgeContext
                    if (h5BridgeContext != null) {
                        h5View?.h5WebView?.addJavascriptInterface(h5BridgeContext, "YppJsBridge")
                    }
                }
            }
            // The reset runs even when no FragmentActivity was found, so the next bridge-ready
            // callback sends the event again.
            firstLoad = false
            AppMethodBeat.o(100203)
        }
    }

    /**
     * A null or empty URL is ignored and leaves url unchanged.
     */
    fun loadUrl(newUrl: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(newUrl), this, false, 6574, 0).isSupported) {
            return
        }
        AppMethodBeat.i(100201)
        if (TextUtils.isEmpty(newUrl)) {
            AppMethodBeat.o(100201)
            return
        }
        url = newUrl
        if (h5View != null) {
            h5View?.h5WebView?.loadUrl(newUrl.stringOrEmpty())
        } else {
            initWebView()
        }
        AppMethodBeat.o(100201)
    }

    private val jsEventFormat: String

    init {
        AppMethodBeat.i(100214)
        // The two %s slots take the event type and a JSON argument. The && guard makes the call a
        // no-op when the page has no _YPP_JS_BRIDGE_ object.
        jsEventFormat = "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"
        AppMethodBeat.o(100214)
    }

    /**
     * Example: active = true gives the script javascript:_YPP_JS_BRIDGE_ &&
     * _YPP_JS_BRIDGE_.onEvent('h5_pendant_active', {"isActive":true});
     */
    fun sendActiveState(active: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(active), this, false, 6574, 4).isSupported) {
            return
        }
        AppMethodBeat.i(100206)
        val json = JSONObject()
        json.put("isActive",active)
        sendToWeb("h5_pendant_active",json.toString())
        AppMethodBeat.o(100206)
    }

    fun releaseWebView() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6574, 2).isSupported) {
            AppMethodBeat.i(100204)
            h5View?.destroy()
            h5View = null
            AppMethodBeat.o(100204)
        }
    }

    fun sendToWeb(type: String?, args: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, args), this, false, 6574, 5).isSupported) {
            return
        }
        AppMethodBeat.i(100208)
        // args is inserted without quotes, so it must already be JavaScript text such as JSON. The
        // script is built now but runs later.
        var script = String.format(jsEventFormat,type,args)
        h5View?.h5WebContext?.post(object : Runnable {
            override fun run() {
                if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6573, 0).isSupported) {
                    AppMethodBeat.i(100196)
                    // h5View is read again when the runnable runs, so a release in between turns
                    // this into a no-op.
                    h5View?.h5WebContext?.loadUrl(script)
                    Log.i("H5BridgeContext", "sendToWeb onEvent:$script")
                    AppMethodBeat.o(100196)
                }
            }
        })
        AppMethodBeat.o(100208)
    }

    override fun onAttachedToWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6574, 8).isSupported) {
            return
        }
        AppMethodBeat.i(100212)
        super.onAttachedToWindow()
        loadUrl(url)
        AppMethodBeat.o(100212)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6574, 7).isSupported) {
            return
        }
        AppMethodBeat.i(100211)
        super.onDetachedFromWindow()
        // After this, h5View is null, so a later onAttachedToWindow rebuilds the web view from the
        // kept url.
        releaseWebView()
        AppMethodBeat.o(100211)
    }

    fun setErrorView(errorView: View?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(errorView), this, false, 6574, 6).isSupported) {
            return
        }
        AppMethodBeat.i(100209)
        this.errorView = errorView
        // A pager created later receives the same value in initWebView.
        viewPager?.setErrorView(errorView)
        AppMethodBeat.o(100209)
    }

}
