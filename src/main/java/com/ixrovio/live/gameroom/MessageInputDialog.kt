/*
 * Shows a bottom-anchored text input dialog that hands non-empty text to a listener. initView
 * clears the field, wires the "complete" button and opens the keyboard after a 100 ms delay. The
 * button goes through the companion's onCompleteClicked into sendInput, which delivers the text,
 * clears the field and dismisses. The listener must be set by the caller. It is dropped in
 * onDestroyView, so a recreated view needs setListener again.
 */
package com.ixrovio.live.gameroom

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 输入框对话框
 * 功能：
 * 1. 固定在底部弹出
 * 2. 延时唤起键盘
 * 3. 点击"完成"按钮发送消息并关闭对话框
 */
class MessageInputDialog : BaseDialogFragment() {

    /**
     * Holds the only route by which input leaves the dialog, and it is nulled when the view is
     * destroyed.
     */
    private var listener: InputDialogListener? = null

    interface InputDialogListener {
        fun onInputSent(content: String)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_game_room_message_input_dialog
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3449, 0).isSupported) {
            return
        }
        AppMethodBeat.i(21225)
        val etInput = requireView().findViewById<AppCompatEditText>(R.id.etInput)
        // 不使用全屏的输入法编辑界面
        etInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI)
        // The field and cursor are reset each time the view is set up, so text from an earlier
        // showing does not carry over.
        etInput.setText("")
        etInput.setSelection(0)
        requireView().findViewById<TextView>(R.id.tvComplete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 3447, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(21214)
                onCompleteClicked(this@MessageInputDialog)
                AppMethodBeat.o(21214)
            }
        })
        // The keyboard is shown 100 ms later rather than at once. By then the dialog may have lost
        // its view, so the run looks the field up again through nullable calls and does nothing if
        // the view is gone.
        etInput.postDelayed(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3448, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(21219)
                // 视图可能已被销毁，重新查找输入框
                this@MessageInputDialog.view?.findViewById<AppCompatEditText>(R.id.etInput)?.let { KeyboardUtil.showKeyboard(it) }
                AppMethodBeat.o(21219)
            }
        }, 100)
        AppMethodBeat.o(21225)
    }

    /**
     * Empty text is never passed to the listener, but the field is still cleared and the dialog
     * still dismissed. A click with nothing typed therefore just closes it.
     */
    private fun sendInput() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3449, 1).isSupported) {
            return
        }
        AppMethodBeat.i(21234)
        val etInput = requireView().findViewById<AppCompatEditText>(R.id.etInput)
        // A null Editable becomes "", which then counts as empty.
        val content = etInput.text?.toString() ?: ""
        if (!TextUtils.isEmpty(content)) {
            // With no listener set, the text is dropped silently.
            listener?.onInputSent(content)
        }
        etInput.setText("")
        dismiss()
        AppMethodBeat.o(21234)
    }

    override fun getDimAmount(): Float {
        return 0.1f
    }

    override fun getWindowFlags(): Int {
        return 2
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Replaces any earlier listener, and passing null stops delivery.
     */
    fun setListener(listener: InputDialogListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3449, 2).isSupported) {
            return
        }
        AppMethodBeat.i(21236)
        super.onDestroyView()
        listener = null
        AppMethodBeat.o(21236)
    }

    companion object {
        @JvmStatic
        fun onCompleteClicked(dialog: MessageInputDialog) {
            AppMethodBeat.i(21237)
            dialog.sendInput()
            AppMethodBeat.o(21237)
        }
    }
}
