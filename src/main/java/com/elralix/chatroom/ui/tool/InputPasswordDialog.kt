/*
 * Asks for a four-character password in a full-width dialog that tapping outside does not dismiss.
 * The caller registers a PasswordActionListener: a complete entry goes to onPasswordComplete,
 * while the close button and the back key both dismiss the dialog and then report onCancel. When
 * the caller rejects a password, it calls showError, which shakes the dialog, clears the field and
 * shows a retry notice. The keyboard is raised once the activity is created. When the view is
 * destroyed, the keyboard is hidden and the listener is dropped.
 */
package com.elralix.chatroom.ui.tool

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.ui.base.BaseChatroomDialogFragment
import com.elralix.chatroom.widget.PasswordEditView
import com.velvatra.android.keyboard.util.KeyboardUtil

class InputPasswordDialog : BaseChatroomDialogFragment() {

    private var shakeAnimation: TranslateAnimation? = null

    private var listener: PasswordActionListener? = null

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        KeyboardUtil.showKeyboard(mRootView.findViewById<PasswordEditView>(R.id.etPassword))
    }

    fun setListener(listener: PasswordActionListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_input_password
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun afterViewCreated() {
        // Horizontal shake played when a wrong password was entered
        shakeAnimation = TranslateAnimation(-20f, 25f, 0f, 0f)
        // CycleInterpolator(4f) swings the -20 to 25 offset back and forth four times over the 700
        // ms, about 175 ms per swing.
        shakeAnimation!!.interpolator = CycleInterpolator(4f)
        shakeAnimation!!.duration = 700

        mRootView.findViewById<ImageButton>(R.id.ivClose)
            .setOnClickListener {
                dismiss()
                listener?.onCancel()
            }

        mRootView.findViewById<PasswordEditView>(R.id.etPassword)?.setPasswordEditListener(object : PasswordEditView.PasswordEditListener {
            override fun onPasswordComplete(content: String) {
                // Entries that are empty or not exactly four characters long are ignored, so the
                // listener hears nothing about them.
                if (!TextUtils.isEmpty(content) && content.length == 4) {
                    listener?.onPasswordComplete(content)
                }
            }
        })
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    listener?.onCancel()
                    // Returning true consumes the back key, so the dialog's own back handling does
                    // not also run. Other keys fall through.
                    return true
                }
                return false
            }
        })
    }

    /**
     * Relies on afterViewCreated having built shakeAnimation. Clearing the text lets the user type
     * the next attempt from scratch.
     */
    fun showError() {
        mRootView.startAnimation(shakeAnimation)
        mRootView.findViewById<PasswordEditView>(R.id.etPassword)?.setText("")
        mRootView.findViewById<TextView>(R.id.tvErrorNotice)?.setText(R.string.error_pwd_input_again)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KeyboardUtil.hideKeyboard(mRootView.findViewById<PasswordEditView>(R.id.etPassword))
        // Cleared so that no callback reaches the caller after the view is gone.
        listener = null
    }

    interface PasswordActionListener {

        fun onPasswordComplete(password: String)

        fun onCancel()
    }

    companion object {

        fun newInstance(): InputPasswordDialog {
            val bundle = Bundle()
            val dialog = InputPasswordDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

}
