/*
 * Bottom-anchored dialog with one text field for composing a chat message. newInstance packs
 * content, hint, atName and reply into the arguments. initView2 reads them back to prefill the
 * field, shows the keyboard and wires the send button. The owner must call setListener to receive
 * onSend and onContentChanged; without a listener, nothing is reported.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.chat

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.streaming.R
import com.elralix.chatroom.util.NameLengthFilter
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.util.base.rx.SimpleObserver
import kotlinx.android.synthetic.main.screen_dialog_chat_input.*

class ChatInputDialog : BaseDialogFragment() {
    private var replied: String? = null

    override fun getWindowFlags(): Int {
        return WindowManager.LayoutParams.FLAG_DIM_BEHIND
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_dialog_chat_input
    }

    override fun getDimAmount(): Float {
        return 0.1f
    }

    override fun initView2() {
        etChat.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        etChat.filters = arrayOf<InputFilter>(NameLengthFilter(60))
        val content = arguments?.getString("content")
        val atName = arguments?.getString("atName")
        val reply = arguments?.getString("reply")
        setupInput(arguments?.getString("hint"), reply, atName, content)
        btnSend.setOnClickListener { sendMessage() }
        // The keyboard is requested 100 ms later, and etChat is read again at that point because
        // the view may no longer exist.
        etChat.postDelayed({ etChat?.let { KeyboardUtil.showSoftInput(it) } }, 100)

        context?.let {
            // Hide the send button while the input is empty
            RxTextView.textChanges(etChat ?: AppCompatEditText(it)).subscribe(object : SimpleObserver<CharSequence>() {
                override fun onNext(charSequence: CharSequence) {
                    super.onNext(charSequence)
                    btnSend.visibility = if (TextUtils.isEmpty(charSequence)) View.GONE else View.VISIBLE
                }
            })
        }
    }

    private fun sendMessage() {
        val etChatText = etChat.text
        val charSequenceStr = etChatText?.toString() ?: ""
        // Empty text is not sent, but the field is still cleared and the dialog closed either way.
        if (!TextUtils.isEmpty(charSequenceStr)) {
            listener?.onSend(replied, charSequenceStr)
        }
        // Clearing before dismiss makes onDismiss report an empty string, which resets the owner's
        // saved draft after a send.
        etChat.setText("")
        dismiss()
    }

    private fun setupInput(hint: String?, replied: String?, atName: String?, content: String?) {
        // atName wins over content, content over hint, and hint over the default placeholder. For
        // example, atName "@x" with content "hi" shows "@x" with the cursor placed after it.
        if (atName != null) {
            etChat.setText(atName)
            etChat.setSelection(atName.length)
        } else if (!TextUtils.isEmpty(content)) {
            etChat.setText(content)
            etChat.setSelection(content!!.length)
        } else if (hint != null) {
            etChat.setText("")
            etChat.hint = hint
        } else {
            etChat.hint = "说点什么..."
        }
        // Kept so sendMessage can hand the reply target back through onSend.
        this.replied = replied
    }

    private var listener: InputDialogListener? = null

    fun setListener(listener: InputDialogListener?) {
        this.listener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports the field text on every dismiss, not only after sending, so the owner can keep
        // an unsent draft.
        listener?.onContentChanged(etChat?.text?.toString())
    }

    companion object {
        fun newInstance(
            content: String?, hint: String?,
            replied: String?, atName: String?
        ): ChatInputDialog {
            return ChatInputDialog().apply {
                // These keys must match the ones read in initView2; replied is stored under
                // "reply".
                arguments = Bundle().apply {
                    putString("content", content)
                    putString("hint", hint)
                    putString("atName", atName)
                    putString("reply", replied)
                }
            }
        }
    }

    interface InputDialogListener {
        fun onSend(replied: String?, content: String)
        fun onContentChanged(content: String?)
    }
}
