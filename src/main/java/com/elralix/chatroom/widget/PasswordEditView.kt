/*
 * Shows a four-digit password as four single-character boxes and reports the joined value once all
 * four are filled. Each box's text watcher moves focus forward when the box gains text and back
 * when it is emptied, then calls collectPassword, which joins the four boxes. When the joined text
 * reaches four characters, it hides the keyboard and calls the listener. setText fills the boxes
 * while settingText holds back collection. Attach and detach handle the keyboard and reset the
 * state.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.callback.SimpleTextWatcher
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.util.base.ViewUtil
import kotlinx.android.synthetic.main.layout_pwd_edit_view.*

/**
 * 输入密码边框View，4个独立的EditText
 *
 */
class PasswordEditView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    ctx, attrs, defStyleAttr
) {

    // Cleared on detach, so the owner must register it again after the view is reattached.
    private var listener: PasswordEditListener? = null
    // 拼接密码
    private var pwdText = ""
    // 获取4个EditText的输入
    private val editTexts = arrayOf<EditText?>(null, null, null, null)
    // setText 填充期间为 true
    private var settingText = false

    init {
        AppMethodBeat.i(15191);
        View.inflate(context, R.layout.layout_pwd_edit_view, this)
        val dinPro =
            Typeface.createFromAsset(this.context.assets, "fonts/DINCondensed-Bold.otf")
        et1.typeface = dinPro
        et2.typeface = dinPro
        et3.typeface = dinPro
        et4.typeface = dinPro
        editTexts[0] = et1
        editTexts[1] = et2
        editTexts[2] = et3
        editTexts[3] = et4
        et1.requestFocus()
        // Each box advances focus to the next box once it holds a character, and every change
        // rebuilds the password.
        et1.addTextChangedListener(object : SimpleTextWatcher() {

            // The first box has no earlier box, so clearing it only rebuilds the password and
            // leaves focus where it is.
            override fun afterTextChanged(s: Editable?) {
                AppMethodBeat.i(15182);
                if (!TextUtils.isEmpty(s)) {
                    et2.requestFocus()
                    collectPassword()
                } else {
                    collectPassword()
                }
                AppMethodBeat.o(15182);
            }
        })
        et2.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                AppMethodBeat.i(15183);
                if (!TextUtils.isEmpty(s)) {
                    et3.requestFocus()
                    collectPassword()
                } else {
                    et1.requestFocus()
                    collectPassword()
                }
                AppMethodBeat.o(15183);
            }
        })
        et3.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                AppMethodBeat.i(15184);
                if (!TextUtils.isEmpty(s)) {
                    et4.requestFocus()
                    collectPassword()
                } else {
                    et2.requestFocus()
                    collectPassword()
                }
                AppMethodBeat.o(15184);
            }
        })
        et4.addTextChangedListener(object : SimpleTextWatcher() {

            // The last box has no next box; the completion check in collectPassword hides the
            // keyboard instead.
            override fun afterTextChanged(s: Editable?) {
                AppMethodBeat.i(15185);
                if (!TextUtils.isEmpty(s)) {
                    collectPassword()
                } else {
                    et3.requestFocus()
                    collectPassword()
                }
                AppMethodBeat.o(15185);
            }
        })
        AppMethodBeat.o(15191);
    }

    // Completion needs exactly four joined characters; for example "1", "2", "" and "4" join to
    // "124", which has length 3, so the listener is not called.
    private fun collectPassword() {
        // While setText is filling the boxes, each box's watcher ends here, so partial values
        // never reach the listener.
        if (settingText) return
        AppMethodBeat.i(15187);
        pwdText = ViewUtil.getViewTrimText(et1) + ViewUtil.getViewTrimText(et2) +
            ViewUtil.getViewTrimText(et3) + ViewUtil.getViewTrimText(et4)
        if (pwdText.length == 4) {
            et4.clearFocus()
            KeyboardUtil.hideKeyboard(et4)
            listener?.onPasswordComplete(pwdText)
        }
        AppMethodBeat.o(15187);
    }

    // The keyboard is shown only while the password is incomplete; a full password instead gets a
    // keyboard hide after 100 ms.
    override fun onAttachedToWindow() {
        AppMethodBeat.i(15187);
        super.onAttachedToWindow()
        if (pwdText.length < 4) {
            KeyboardUtil.showKeyboard(et1)
        } else {
            isFocusable = true
            isFocusableInTouchMode = true
            postDelayed({
                AppMethodBeat.i(15186);
                KeyboardUtil.hideKeyboard(et1)
                AppMethodBeat.o(15186);
            }, 100)
        }
        AppMethodBeat.o(15187);
    }

    // Resetting pwdText means a later reattach sees length 0 and shows the keyboard again.
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(15187);
        super.onDetachedFromWindow()
        listener = null
        pwdText = ""
        AppMethodBeat.o(15187);
    }

    fun setPwdTextSize(size: Float) {
        AppMethodBeat.i(15188);
        et1.textSize = size
        et2.textSize = size
        et3.textSize = size
        et4.textSize = size
        AppMethodBeat.o(15188);
    }

    fun setText(content: String?) {
        AppMethodBeat.i(15189);
        // Null and empty input both become "", so every box is cleared.
        val inputs = if (TextUtils.isEmpty(content)) "" else content!!
        settingText = true
        for (i in editTexts.indices) {
            if (i < inputs.length) {
                // Setting each box fires its watcher, which may move focus; collectPassword
                // runs once after the loop ends.
                editTexts[i]?.setText(inputs.substring(i, i + 1))
            } else {
                editTexts[i]?.setText("")
            }
        }
        settingText = false
        // Runs once, after the flag is reset, so a four-character fill calls the listener a single
        // time.
        collectPassword()
        // Overwrites the joined value with the raw input, so getText returns the string exactly as
        // it was passed in.
        pwdText = inputs
        // Focus moves to the first empty box; for example "12" focuses index 2, the third box,
        // while a four-character input requests no focus.
        if (inputs.length < editTexts.size) {
            editTexts[inputs.length]?.requestFocus()
        }
        AppMethodBeat.o(15189);
    }

    fun getText() = pwdText

    fun setPasswordEditListener(listener: PasswordEditListener) {
        AppMethodBeat.i(15190);
        this.listener = listener
        AppMethodBeat.o(15190);
    }

    // Called only from collectPassword, and only when the four boxes join to four characters.
    interface PasswordEditListener {

        fun onPasswordComplete(password: String)
    }
}
