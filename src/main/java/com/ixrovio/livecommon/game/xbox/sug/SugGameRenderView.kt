/*
 * Hosts a game's H5 page in a preloaded web view, with a hardware layer unless the config turns it
 * off. Callers must attach an activity before loadUrl, which otherwise does nothing. loadUrl
 * builds the web view only while h5View is null, so reloadUrl destroys first. The activity is
 * shared with the page and web context, and detach clears it again.
 */
package com.ixrovio.livecommon.game.xbox.sug

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import com.ixrovio.livecommon.game.xbox.sug.h5plugin.SugGamePluginFactory
import com.ixrovio.livecommon.game.xbox.sug.loading.SugGameLoadingFactory
import com.velvatra.android.h5container.H5PreloadView
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.configservice.ConfigService
import com.velvatra.util.log.LogUtil

/**
 * 承载游戏 H5 页面的容器
 */
class SugGameRenderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    var page: H5ViewPage? = null
    var h5View: H5PreloadView? = null
    var activity: FragmentActivity? = null

    init {
        // With no "sugViewHardWare" entry the default true applies, so the hardware layer is on.
        if (ConfigService.getInstance().getBoolean("sugViewHardWare", true)) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    fun attachActivity(activity: FragmentActivity) {
        this.activity = activity
        h5View?.getH5WebContext()?.activity=activity
        page?.activity = activity
    }

    fun reloadUrl(url: String) {
        // destroy nulls h5View, so loadUrl builds a fresh view; without it the new url would be
        // ignored.
        destroy()
        loadUrl(url)
    }

    fun destroy() {
        LogUtil.d("RectH5View destroy")
        removeAllViews()
        h5View?.destroy()
        h5View = null
    }

    /**
     * h5View stays alive here; only destroy releases it.
     */
    fun detach() {
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        activity = null
        page?.activity = null
    }

    fun sendBridgeEvent(type: String, args: String) {
        val h5Context = h5View?.getBridgeContext()?.h5Context
        // args goes in unquoted and must already be a JavaScript expression, e.g. {"a":1}, while
        // type is wrapped in quotes.
        val s = String.format("javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);", type, args)
        if (h5Context != null) {
            h5Context.post { h5Context.loadUrl(s) }
        }
    }

    fun loadUrl(url: String) {
        activity ?: return
        if (h5View == null) {
            h5View = H5PreloadView(context)
            val bundle = Bundle()
            bundle.putString("url", url)
            page = SugGameLoadingFactory.createLoadingPage()
            page?.rate = 0.9f
            h5View?.setViewPage(page)
            h5View?.setPluginFactory(SugGamePluginFactory())
            activity?.let { h5View?.create(bundle, it) }
            val contentView = h5View?.createView2(this)
            if (contentView != null) {
                // A view that still has a parent makes addView throw, so that old parent is
                // emptied first.
                if (contentView.parent != null) {
                    (contentView.parent as? ViewGroup)?.removeAllViews()
                }
                addView(contentView)
            }
        }
    }

    companion object

}
