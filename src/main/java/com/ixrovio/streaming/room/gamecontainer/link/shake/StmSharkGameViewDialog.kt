/*
 * Base class for overlays inside the shark game panel. show inflates the subclass layout once,
 * adds it to the panel if it has no parent, then calls bindViews and startAutoDismiss in that
 * order. dismiss removes the view and calls dismissAndNotify.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

/**
 * 鲨鱼游戏面板内的浮层：把布局加到面板的 dialogPanel 上显示，移除即关闭
 */
abstract class StmSharkGameViewDialog(private val panelViewGroup: RelativeLayout?) {

    protected var contentView: View? = null

    abstract fun getLayoutId(): Int

    /** 视图加到面板后填充内容 */
    abstract fun bindViews()

    /** 显示后开始自动关闭的计时 */
    abstract fun startAutoDismiss()

    /** 关闭时停止计时并通知 */
    abstract fun dismissAndNotify()

    fun show() {
        val panel = panelViewGroup ?: return
        // Inflated only once and reused. The parent check keeps a repeated show from adding the
        // same view twice.
        if (contentView == null) {
            contentView = LayoutInflater.from(panel.context).inflate(getLayoutId(), panel, false)
        }
        if (contentView?.parent == null) {
            panel.addView(contentView)
        }
        bindViews()
        startAutoDismiss()
    }

    fun dismiss() {
        contentView?.let { panelViewGroup?.removeView(it) }
        dismissAndNotify()
    }
}
