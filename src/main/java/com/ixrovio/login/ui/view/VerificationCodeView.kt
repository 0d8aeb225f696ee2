package com.ixrovio.login.ui.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

/**
 * 验证码输入框：每次输入变化回调 onInputChanged，输满 CODE_LENGTH 位回调 onInputComplete
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val codeInput = EditText(context)

    private var onPutCodeListener: OnPutCodeListener? = null

    init {
        codeInput.inputType = InputType.TYPE_CLASS_NUMBER
        codeInput.filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addView(codeInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val listener = onPutCodeListener ?: return
                listener.onInputChanged()
                if (s?.length == CODE_LENGTH) {
                    listener.onInputComplete(s.toString())
                }
            }
        })
    }

    fun setOnPutCodeListener(listener: OnPutCodeListener?) {
        onPutCodeListener = listener
    }

    fun clearCode() {
        codeInput.setText("")
    }

    /** 弹键盘时获取焦点的输入框 */
    fun getFocusableView(): View = codeInput

    interface OnPutCodeListener {
        fun onInputChanged()

        fun onInputComplete(code: String?)
    }

    companion object {
        private const val CODE_LENGTH = 6
    }
}
