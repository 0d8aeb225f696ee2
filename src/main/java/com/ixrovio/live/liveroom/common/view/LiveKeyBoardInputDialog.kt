/*
 * Bottom-anchored dialog fragment holding one text field and a send button. newInstance packs
 * hint, maximum length, default text and a numeric flag into the arguments, which initView reads
 * back to set up the field before showing the keyboard. Typing enables the send button only for
 * non-blank text. Sending passes non-empty text to the InputDialogListener, clears the field,
 * hides the keyboard and dismisses. onStart stretches the window to screen width and chains the
 * dismiss listener.
 */
package com.ixrovio.live.liveroom.common.view

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxScreenUtil

class LiveKeyBoardInputDialog : BaseDialogFragment() {
    /**
     * Views are looked up in initView; until then these are null, and every public setter that
     * touches them does nothing.
     */
    private var inputField: AppCompatEditText? = null
    private var sendButton: TextView? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var listener: InputDialogListener? = null
    override fun getLayoutId() = R.layout.live_dialog_input_keyboard
    override fun getGravity(): Int = Gravity.BOTTOM
    override fun getWindowFlags(): Int = 2
    override fun initView() {
        inputField = rootView.findViewById(R.id.et_content)
        sendButton = rootView.findViewById(R.id.tv_send)
        // Missing arguments and a missing isNumber both read as false, which keeps the layout's
        // input type.
        if (arguments?.getBoolean("isNumber").booleanOrFalse) {
            inputField?.inputType = InputType.TYPE_CLASS_NUMBER
        }
        // The watcher is added before applyArguments, so the default text set there also runs
        // updateSendButton and enables sending.
        inputField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) = updateSendButton()
        })
        inputField?.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        val hint = arguments?.getString("hint")
        // Zero, which is also used when there are no arguments, means no length limit is applied.
        val maxLength = arguments?.getInt("maxLength", 0) ?: 0
        val value = arguments?.getString("value")
        applyArguments(hint, maxLength, value)
        sendButton?.setOnClickListener { submitInput() }
        // The 200 ms delay makes the keyboard request run after initView has finished, not during
        // it.
        inputField?.postDelayed({ inputField?.let { KeyboardUtil.showSoftInput(it) } }, 200)
    }
    /**
     * The text is trimmed before the check, so input made only of spaces keeps the button
     * disabled.
     */
    private fun updateSendButton() {
        val input = inputField?.text?.toString()?.trim()
        sendButton?.isEnabled = !input.isNullOrBlank()
    }
    fun getInputText(): String? {
        return inputField?.text.toString()
    }
    /**
     * Unlike updateSendButton, this does not trim. It clears the field, hides the keyboard and
     * dismisses even when nothing was sent, and clearing fires the watcher, which disables the
     * button.
     */
    private fun submitInput() {
        val input = inputField?.text.toString()
        if (!TextUtils.isEmpty(input)) {
            listener?.onInputSubmitted(input)
        }
        inputField?.setText("")
        KeyboardUtil.hideSoftInput(inputField)
        dismiss()
    }
    /**
     * An empty or null hint or default text is ignored rather than clearing the current value; a
     * maxLength at or below zero leaves the filters untouched.
     */
    fun applyArguments(hint: String?, maxLength: Int, defaultVale: String?) {
        hint?.takeIf { it.isNotEmpty() }?.let { setHint(it) }
        defaultVale?.takeIf { it.isNotEmpty() }?.let { setDefaultText(it) }
        if (maxLength > 0) {
            setMaxLength(maxLength)
        }

    }
    /**
     * The cursor goes after the last character, so typing continues the default text.
     */
    private fun setDefaultText(defaultVale: String?) {
        inputField?.setText(defaultVale)
        defaultVale?.length?.let { inputField?.setSelection(it) }
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }
    fun setHint(hint: CharSequence?) {
        inputField?.setHint(hint)
    }
    fun setInputListener(listener: InputDialogListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val attributes = dialog?.window?.attributes
        // The width is reset to the full screen width on every start, after the base class has
        // run.
        attributes?.width = LuxScreenUtil.getScreenWidth(context)
        dialog?.window?.attributes = attributes
        // The listener is attached here, so setDismissListener only takes effect if it is called
        // before the dialog starts. The fragment's own onDismiss still runs first, so a dialog
        // closed by a touch outside or back is removed with its fragment.
        dialog?.setOnDismissListener { onDismiss(it); dismissListener?.onDismiss(it) }
        dialog?.setCanceledOnTouchOutside(true)
    }

    fun setMaxLength(maxLength: Int) {
        // Replaces the field's whole filter array, so any other filters on it are dropped.
        inputField?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)))
    }

    companion object {
        /**
         * The keys written here must match the ones initView reads; keeping them in the arguments
         * Bundle lets them survive fragment recreation.
         */
        fun newInstance(
                hint: String?,
                maxLength: Int,
                defaultVale: String?,
                isNumber: Boolean
        ): LiveKeyBoardInputDialog {
            return LiveKeyBoardInputDialog().apply {
                val bundle = Bundle().apply {
                    putString("hint", hint)
                    putInt("maxLength", maxLength)
                    putString("value", defaultVale)
                    putBoolean("isNumber", isNumber)
                }
                this.arguments = bundle
            }
        }
    }
}
