/*
 * A bottom dialog fragment with a text field and a send button. newInstance packs a hint, a length
 * limit and an initial value into the arguments. initViews reads them back and applies either the
 * value or the hint, plus the limit, and then requests the keyboard shortly afterwards. Each text
 * change re-evaluates whether send is enabled. Sending hands non-empty text to inputListener,
 * clears the field, hides the keyboard and dismisses. onStart installs a dismiss hook that
 * notifies the fragment and then the optional dismissListener.
 */
package com.velvatra.android.h5ext.dialog.keyboardinput

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.h5container.R
import com.velvatra.lux.utils.LuxScreenUtil

class LiveInputDialog : BaseDialogFragment() {

    private var editText: EditText? = null
    private var sendView: TextView? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Public so callers can assign it directly. It is only read when send is tapped.
     */
    var inputListener: InputDialogListener? = null

    companion object {
        fun newInstance(hint: String?, maxLength: Int, defaultVale: String?): LiveInputDialog {
            AppMethodBeat.i(70379)
            val args = Bundle()
            args.putString("hint", hint)
            args.putInt("maxLength", maxLength)
            args.putString("value", defaultVale)
            val fragment = LiveInputDialog()
            fragment.arguments = args
            AppMethodBeat.o(70379)
            return fragment
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initViews() {
        AppMethodBeat.i(70391)
        editText = contentView.findViewById<EditText>(R.id.et_content)
        sendView = contentView.findViewById<TextView>(R.id.tv_send)
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                AppMethodBeat.i(70383)
                updateSendState()
                AppMethodBeat.o(70383)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
                AppMethodBeat.i(70380)

                AppMethodBeat.o(70380)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                AppMethodBeat.i(70382)

                AppMethodBeat.o(70382)
            }
        })
        // Assigning imeOptions replaces whatever options the layout set. The flag stops the
        // full-screen extract editor from appearing.
        editText?.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        val hint = arguments?.getString("hint")
        // A missing key yields 0, which applyArguments treats as no length limit.
        val maxLength = arguments?.getInt("maxLength", 0) ?: 0
        val defaultVale = arguments?.getString("value")
        applyArguments(hint, maxLength, defaultVale)
        sendView?.setOnClickListener {
            AppMethodBeat.i(70386)
            sendInput()
            AppMethodBeat.o(70386)
        }
        // The keyboard is requested 100 ms after setup rather than synchronously inside initViews.
        editText?.postDelayed({
            AppMethodBeat.i(70389)
            editText?.let { KeyboardUtil.showKeyboard(it) }
            AppMethodBeat.o(70389)
        }, 100)
        AppMethodBeat.o(70391)
    }

    override fun getLayoutId(): Int {
        return R.layout.emotion_input_view
    }

    fun getInputText(): String? {
        AppMethodBeat.i(70395)
        val inputText = editText?.text.toString()
        AppMethodBeat.o(70395)
        return inputText
    }

    fun sendInput() {
        AppMethodBeat.i(70396)
        val content = editText?.text.toString()
        // Only truly empty text is skipped, so whitespace-only input is still submitted even
        // though updateSendState would show send as disabled for it.
        if (!TextUtils.isEmpty(content)) {
            inputListener?.onInputSubmitted(content)
        }
        // The field is cleared and the dialog closed whether or not anything was submitted.
        editText?.setText("")
        KeyboardUtil.hideKeyboard(editText)
        dismiss()
        AppMethodBeat.o(70396)
    }

    fun applyArguments(hint: String?, maxLength: Int, defaultVale: String?) {
        AppMethodBeat.i(70393)
        // A non-empty initial value takes precedence and the hint is then never set. For example,
        // value "" with hint "Say something" shows the hint.
        if (defaultVale.isNullOrEmpty()) {
            setHintText(hint)
        } else {
            setDefaultText(defaultVale)
        }
        if (maxLength > 0) {
            setMaxLength(maxLength)
        }
        AppMethodBeat.o(70393)
    }

    fun setDefaultText(defaultVale: String?) {
        AppMethodBeat.i(70398)
        editText?.setText(defaultVale)
        // Places the cursor after the last character: "hello" gives selection 5. Because setText
        // fires the TextWatcher, send state is also refreshed here.
        defaultVale?.let { editText?.setSelection(it.length) }
        AppMethodBeat.o(70398)
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    /**
     * Takes a CharSequence, so styled hints pass through unchanged.
     */
    fun setHintText(hint: CharSequence?) {
        AppMethodBeat.i(70399)
        editText?.hint = hint
        AppMethodBeat.o(70399)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(71403)
        super.onDestroyView()
        AppMethodBeat.o(71403)
    }

    override fun onStart() {
        AppMethodBeat.i(70390)
        super.onStart()
        val window = dialog?.window
        val attributes = window?.attributes
        // Only the width changes. The height stays as the window already had it.
        attributes?.width = LuxScreenUtil.getWindowWidth(context)
        dialog?.window?.attributes = attributes
        // The dismiss listener is attached here. The fragment is told first, then the listener
        // that is current when the dialog closes.
        dialog?.setOnDismissListener {
            this@LiveInputDialog.onDismiss(it)
            dismissListener?.onDismiss(it)
        }
        // Tapping outside dismisses through the same hook, so dismissListener is also told.
        dialog?.setCanceledOnTouchOutside(true)
        AppMethodBeat.o(70390)
    }

    fun setMaxLength(maxLength: Int) {
        AppMethodBeat.i(70400)
        // This replaces any filters already on the field. The limit constrains later edits, and it
        // is applied after the initial value has been set.
        editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        AppMethodBeat.o(70400)
    }

    fun updateSendState() {
        AppMethodBeat.i(70392)
        val content = editText?.text?.toString()?.trim()
        // Trimming means "   " disables send. When only a hint was applied, no text change has
        // fired, so the button keeps its layout state until the first edit.
        sendView?.isEnabled = !content.isNullOrBlank()
        AppMethodBeat.o(70392)
    }
}
