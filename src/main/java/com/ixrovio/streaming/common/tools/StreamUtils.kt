/*
 * Small stateless helpers for the streaming screens: copying text to the clipboard and toasting
 * the outcome, finding the start of the current day, hiding the soft keyboard, and testing whether
 * a touch falls outside an EditText. The functions share no state and can be called in any order.
 */
package com.ixrovio.streaming.common.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.velvatra.lux.widget.toast.LuxToast

object StreamUtils {

    /**
     * 复制文字到粘贴板
     */
    fun copyToClipboard(copyUrl: String, context: Context?) {
        var clipboard: ClipboardManager? = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // With no context, or no ClipboardManager from it, the call returns quietly and shows
        // neither toast.
        if (clipboard == null) return
        var clip: ClipData? = null
        try {
            clip = ClipData.newPlainText("链接", copyUrl)
            clipboard.setPrimaryClip(clip)
            LuxToast.showIconToast("复制成功")
        } catch (e: Exception) {
            e.printStackTrace()
            LuxToast.showIconToast("复制失败")
        }
    }

    /**
     * 取当天零点的毫秒数： 零时刻
     */
    fun getTodayStartMillis(): Long {
        val timeUnit = 24 * 60 * 60 * 1000
        var curMilli = System.currentTimeMillis()
        // Adding 8 hours before the modulo measures the day in UTC+8, so the result is that zone's
        // midnight: at 20:00 UTC the shifted time reads 04:00, the modulo yields 4 hours, and
        // subtracting lands on 16:00 UTC, which is midnight in UTC+8.
        return curMilli - (curMilli + 8 * 3600 * 1000) % timeUnit
    }

    /**
     * 隐藏键盘
     */
    fun hideSoftInput(token: IBinder?, context: Context) {
        token?.let {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
                hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * 触摸点不在EditText范围内时返回true，[v] 不是EditText时返回false
     */
    fun isTouchOutsideEditText(v: View?, ev: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // Comparisons are strict, so a touch exactly on the border counts as outside; the
            // bounds are window coordinates from getLocationInWindow.
            return !(ev.x > left && ev.x < right
                    && ev.y > top && ev.y < bottom)
        }
        return false
    }

}
