/*
 * Adds a global layout listener to the Activity's decor view when the object is constructed. The
 * keyboard is measured as the gap between the root view's bottom and the visible window frame. The
 * listener reports only when that height changes, and destroy must be called to remove it.
 */
package com.velvatra.webcs.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * 通过窗口可见区域的变化计算软键盘高度，高度变化时通知监听
 */
class KeyBoardObserver(private val activity: Activity) {

    private var listener: KeyboardListener? = null
    /**
     * -1 never equals a measured height, so the first layout always reports, even a height of 0.
     */
    private var lastHeight = -1
    private val rect = Rect()

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val decorView = activity.window.decorView
        decorView.getWindowVisibleDisplayFrame(rect)
        val height = (decorView.rootView.height - rect.bottom).coerceAtLeast(0)
        if (height != lastHeight) {
            lastHeight = height
            listener?.onKeyboardHeightChanged(height)
        }
    }

    init {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun setKeyboardListener(listener: KeyboardListener?) {
        this.listener = listener
    }

    fun destroy() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        listener = null
    }
}
