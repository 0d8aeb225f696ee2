/*
 * Sets up dialogs for Doric screens. makeFullScreen stretches a dialog's window edge to edge and
 * makes the status bar transparent. attachKeyboard reports whether the soft keyboard is showing;
 * it keeps the host activity weakly and stores the listener that KeyboardUtil returns.
 * detachKeyboard uses both to unregister that listener, so the two calls belong together on one
 * helper instance. RegisterOnKeyListener1 turns a back-key press into a callback.
 */
package com.ixrovio.doric.util

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment

import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil

import java.lang.ref.WeakReference

class XxqDialogHelper {

    private var activityRef: WeakReference<Activity?>? = null

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun makeFullScreen(dialog: Dialog?) {
        dialog?.apply {
            val window = dialog.window
            window?.apply {
                decorView.setPadding(0,0,0,0)
                val params = attributes
                params.width = FrameLayout.LayoutParams.MATCH_PARENT
                params.height = FrameLayout.LayoutParams.MATCH_PARENT
                attributes = params
                // Translucent status must be cleared and system-bar backgrounds drawn, or the
                // transparent status bar color set below has no effect.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }
        }
    }

    /**
     * 监听输入法的显示与隐藏
     */
    fun attachKeyboard(dialog: DialogFragment?, keyboardBlock: (Boolean) -> Unit) {
        dialog?.activity?.let {
            activityRef = WeakReference(it)
            layoutListener = KeyboardUtil.attach(it, object : IPanelStatusListener {
                override fun refreshHeight(panelHeight: Int) {
                }

                override fun onKeyboardShowing(showing: Boolean) {
                    keyboardBlock(showing)
                }

                override fun getHeight(): Int {
                    return 0
                }
            }, null)
        }
    }

    /**
     * 解绑输入法相关
     */
    fun detachKeyboard() {
        activityRef?.get()?.apply {
            val rootView = findViewById<ViewGroup>(android.R.id.content)
            // Removal only works if the stored listener was added to this content view's tree. If
            // the activity has already been collected, nothing is removed, but the reference is
            // still cleared.
            rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        }
        activityRef = null
    }

    class RegisterOnKeyListener1 : DialogInterface.OnKeyListener {
        lateinit var backCallback: () -> Unit
        override fun onKey(di: DialogInterface?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only the down event runs the callback and is consumed, so one press calls it
                // once and the up event returns false. backCallback must be assigned before a key
                // arrives, and a null event for the back key throws.
                if (keyEvent!!.action == KeyEvent.ACTION_DOWN) {
                    backCallback()
                    return true
                }

            }
            return false
        }
    }

}
