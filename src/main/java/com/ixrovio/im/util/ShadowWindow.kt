/*
 * Shows a dimmed popup from the top of the hosting activity's window down to a given screen Y,
 * above a voice preview panel. The popup takes focus, so its view sees the back key before any
 * input method, and the listener decides on release whether back dismisses it.
 */
package com.ixrovio.im.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 录音试听时盖住面板上方页面的半透明遮罩，拦截触摸，返回键交给 VoiceWindowListener
 */
class ShadowWindow(private val context: Context) : PopupWindow(context) {

    interface VoiceWindowListener {
        /**
         * 返回 true 表示已处理返回键
         */
        fun onBackPressed(): Boolean
    }

    private var voiceWindowListener: VoiceWindowListener? = null

    init {
        val shadow = object : View(context) {
            override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyPreIme(keyCode, event)
                // Without a listener that handles it, back closes the shadow.
                if (event.action == KeyEvent.ACTION_UP && voiceWindowListener?.onBackPressed() != true) {
                    dismiss()
                }
                // Both the press and the release of back are consumed, so neither reaches the
                // input method or the activity; only the release acts.
                return true
            }
        }
        shadow.setBackgroundColor(Color.parseColor("#66000000"))
        shadow.isFocusableInTouchMode = true
        contentView = shadow
        width = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Focus on the popup, and focus in touch mode on its view, let key events reach
        // onKeyPreIme.
        isFocusable = true
    }

    fun setVoiceWindowListener(listener: VoiceWindowListener) {
        voiceWindowListener = listener
    }

    /**
     * 盖住屏幕顶部到 bottomY（面板顶部的屏幕坐标）之间
     */
    fun showAt(bottomY: Int) {
        // With no Activity in the context's wrapper chain, nothing is shown.
        val activity = findActivity(context) ?: return
        height = bottomY
        showAtLocation(activity.window.decorView, Gravity.TOP or Gravity.START, 0, 0)
    }

    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
