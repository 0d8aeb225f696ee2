/*
 * Provides an H5 page for the game with its own loading layout, which shows a progress bar and
 * percentage text, and its own error view, which has a reload button. The loading layout id is
 * applied in both createView and onCreateView, so either creation path uses the game layout. The
 * error view is inflated into stateView on first use and then reused. The destroyed flag, set in
 * onDestroyView, stops showErrorView from working afterwards. Pressing reload posts
 * SugGameReloadGameEvent on EventBus instead of reloading directly.
 */
package com.ixrovio.livecommon.game.xbox.sug.loading

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.game.xbox.sug.SugGameReloadGameEvent
import com.velvatra.android.h5container.page.H5ViewPage
import org.greenrobot.eventbus.EventBus

class SugGameCommonViewPage(isHalf: Boolean, isRefresh: Boolean) :
    H5ViewPage(isHalf, isRefresh) {

    /**
     * Only onDestroyView sets this, and it is never reset.
     */
    private var destroyed = false

    /**
     * Stays null until the first successful showErrorView, so isErrorViewVisible reports false
     * before then.
     */
    private var errorView: View? = null

    /**
     * 自定义 loading 页面布局
     */
    fun getGameLoadingLayoutRes(): Int {
        return R.layout.livecomoon_sug_game_loading_page
    }

    fun applyLoadingLayout() {
        loadingViewResId = getGameLoadingLayoutRes()
    }

    override fun createView(viewGroup: ViewGroup?): View {
        // loadingViewResId already holds the game layout when the base view is built.
        applyLoadingLayout()
        return super.createView(viewGroup)
    }

    override fun hideErrorView(): Boolean {
        super.hideErrorView()
        errorView?.visibility = View.GONE
        // Reports true even if no error view was ever created.
        return true
    }

    override fun isErrorViewVisible(): Boolean {
        return errorView?.visibility == View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        applyLoadingLayout()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        destroyed = true
        // The JS interface is removed and the page blanked before the WebView is destroyed.
        webView?.removeJavascriptInterface("YppJsBridge")
        webView?.loadUrl("")
        webView?.destroy()
    }

    override fun showCustomLoadingView(icon: String?, text: String?) {
        super.showCustomLoadingView(icon, text)
        if (activity == null) {
            return
        }
        // Inflates the game layout only when no loadingView exists yet. It is inflated with attach
        // false and then added to stateView, so it is added exactly once.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(activity).inflate(
                loadingViewResId, stateView, false
            )
            stateView?.addView(loadingView)
        }
    }

    override fun showErrorView(): Boolean {
        // Returns false without inflating anything when there is no activity or the view is
        // already destroyed.
        if (activity == null || destroyed) {
            return false
        }
        if (errorView == null) {
            errorView =
                LayoutInflater.from(activity).inflate(R.layout.livecommon_game_error_view, stateView, false)
            stateView?.addView(errorView)
            errorView?.findViewById<TextView>(R.id.tvReload)?.setOnClickListener {
                EventBus.getDefault().post(SugGameReloadGameEvent("viewpage"))
            }
        }
        errorView?.visibility = View.VISIBLE
        // Hides the web content and the loading view, so only the error view remains visible.
        hideCoreView()
        hideLoading()
        return true
    }

    override fun showLoading(): Boolean {
        super.showLoading()
        loadingView?.visibility = View.VISIBLE
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun updateProgressValue(progresValue: Float?) {
        super.updateProgressValue(progresValue)
        // The float is truncated. For example, 42.7 sets the bar to 42 and the text to "42%",
        // while null shows 0%.
        val p = progresValue?.toInt() ?: 0
        loadingView?.findViewById<SeekBar>(R.id.seeker)?.progress = p
        loadingView?.findViewById<TextView>(R.id.tvProgress)?.text = "$p%"

    }

}
