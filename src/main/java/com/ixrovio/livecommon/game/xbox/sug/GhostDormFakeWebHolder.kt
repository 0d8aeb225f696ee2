package com.ixrovio.livecommon.game.xbox.sug

import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * 鬼宿舍玩法挂在 SUG 游戏视图上的一个 1px 透明 WebView，全局一份：attach 挂上，detach2 卸下，reload 重新加载
 */
class GhostDormFakeWebHolder private constructor() {

    companion object {
        val instance: GhostDormFakeWebHolder by lazy { GhostDormFakeWebHolder() }
    }

    private var webView: WebView? = null

    fun attach(activity: FragmentActivity?, parent: ViewGroup) {
        val context = activity ?: return
        webView?.takeIf { it.context !== context }?.let { releaseWebView(it) }
        val view = webView ?: WebView(context).also {
            it.setBackgroundColor(0)
            webView = it
            context.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && webView === it) {
                    releaseWebView(it)
                }
            })
        }
        if (view.parent === parent) {
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        parent.addView(view, 0, ViewGroup.LayoutParams(1, 1))
    }

    fun detach2() {
        webView?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    fun reload() {
        webView?.reload()
    }

    private fun releaseWebView(view: WebView) {
        (view.parent as? ViewGroup)?.removeView(view)
        view.destroy()
        if (webView === view) webView = null
    }
}
