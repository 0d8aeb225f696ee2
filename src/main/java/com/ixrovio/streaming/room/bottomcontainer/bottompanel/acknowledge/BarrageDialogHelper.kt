/*
 * Holds at most one dialog, one activity and one keyboard listener at a time. A barrage dialog
 * registers its keyboard and back-key handling here and later drops them all with release.
 * Keyboard callbacks are tied to the fragment's activity, while the confirm alert and keyboard
 * hiding take their activity as an argument.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import com.ixrovio.streaming.R
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.mivomex.common.util.ResourceUtil

/**
 * 弹幕弹窗的公共操作：绑定弹窗、监听键盘显隐、拦截返回键、确认弹框
 */
class BarrageDialogHelper {

    private var dialog: Dialog? = null
    private var activity: Activity? = null
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun bindDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    /**
     * Calls block with true when the keyboard shows over the fragment's activity and false when
     * it hides, until release().
     */
    fun observeKeyboard(fragment: DialogFragment?, block: (Boolean) -> Unit) {
        // Detaching the previous listener first means a repeat call replaces the keyboard callback
        // instead of adding a second one.
        KeyboardUtil.detach(activity, keyboardListener)
        keyboardListener = null
        activity = fragment?.activity
        keyboardListener = KeyboardUtil.attach(activity, null) { block(it) }
    }

    /** 返回键抬起时执行 action，并消费该事件 */
    fun registerOnKeyListener(dialog: Dialog?, action: () -> Unit) {
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_BACK) return@OnKeyListener false
            // Returning true for both down and up consumes every back press. The dialog is
            // therefore not dismissed by the key, and action runs once, on release of the key.
            if (event.action == KeyEvent.ACTION_UP) action()
            true
        })
    }

    fun hideKeyboard(activity: Activity?, view: View?) {
        // With a null view it falls back to hiding the soft input through the activity.
        view?.let { KeyboardUtil.hideKeyboard(it) } ?: KeyboardUtil.hideSoftInput(activity)
    }

    fun showConfirmAlert(activity: Activity?, message: String, action: () -> Unit) {
        LuxAlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(ResourceUtil.getString(R.string.lux_btn_confirm)) { _, _ -> action() }
            .setNegativeButton(ResourceUtil.getString(R.string.lux_cancel), null)
            .show()
    }

    fun release() {
        KeyboardUtil.detach(activity, keyboardListener)
        keyboardListener = null
        activity = null
        // Only the dialog passed to bindDialog has its key listener cleared here.
        dialog?.setOnKeyListener(null)
        dialog = null
    }
}
