/*
 * Keeps one full-screen LiveSpecialPlayView on top of the activity's content layer. setContext
 * must be called first. obtainView unwraps that context to an Activity, creates the view once and
 * re-adds it whenever it is off the content layer. removeView only detaches it, so the same
 * instance is reused.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 顶层特效播放：播放视图加在页面内容层的最上面，盖住直播间的其它视图
 */
class TopSpecialPlayer {

    private var context: Context? = null
    private var playView: LiveSpecialPlayView? = null

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * 取顶层播放视图，不在页面上时重新加到内容层；拿不到页面时为 null
     */
    fun obtainView(): LiveSpecialPlayView? {
        val content = findActivity(context)?.findViewById<ViewGroup>(android.R.id.content) ?: return null
        val view = playView ?: LiveSpecialPlayView(content.context).also { playView = it }
        // A view that sits in another parent leaves it first, since addView rejects a child that
        // already has a parent.
        if (view.parent !== content) {
            (view.parent as? ViewGroup)?.removeView(view)
            content.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        return view
    }

    fun removeView() {
        playView?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
