/*
 * Hides the soft keyboard on any touch of the hot live list and returns false so scrolling and
 * clicks still proceed.
 */
package com.selmebex.search

import android.view.MotionEvent
import android.view.View
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil

object HotLiveTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // 点击热门直播内容时收起键盘
        KeyboardUtil.hideKeyboard(v)
        return false
    }
}
