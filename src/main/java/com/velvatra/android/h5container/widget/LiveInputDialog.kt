/*
 * A dialog fragment anchored at the bottom of the screen takes one line of text and hands it to an
 * InputDialogListener. newInstance packs the hint, maximum length and preset value into the
 * arguments. initViews reads them back through applyInitialArgs, makes the send button follow the
 * text, and opens the keyboard after a short delay. Pressing send passes non-empty text to the
 * listener, clears the field, hides the keyboard and dismisses. onStart widens the window to the
 * screen width on each start, and getView keeps a per-id view cache that onDestroyView empties.
 */
package com.velvatra.android.h5container.widget

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.android.h5container.util.StringUtils
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.h5container.R
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

import java.util.HashMap

/**
 * 直播间输入框
 */
class LiveInputDialog : BaseDialogFragment() {

    /**
     * Null until initViews binds them, so the setters below do nothing if called before the layout
     * exists.
     */
    private var editText: EditText? = null
    private var sendButton: TextView? = null

    /**
     * Receives text from submitInput. When it is null, sending only clears the field and
     * dismisses.
     */
    private var listener: InputDialogListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.emotion_input_view
    }

    override fun onStart() {
        AppMethodBeat.i(22517);
        super.onStart()
        val dialog = dialog
        //宽度不会填满，需要单独设置
        val params = dialog?.window?.attributes
        // The attributes object is written back through the window, because changing the copy
        // alone is not applied.
        params?.width = ScreenUtil.getScreenWidth(getContext())
        dialog?.window?.attributes = params
        // The dismiss listener is attached here, on each start. The fragment is told first, then
        // the listener that is current when the dialog closes.
        dialog?.setOnDismissListener {
            this@LiveInputDialog.onDismiss(it)
            dismissListener?.onDismiss(it)
        }
        dialog?.setCanceledOnTouchOutside(true)
        AppMethodBeat.o(22517);
    }

    override fun initViews() {
        AppMethodBeat.i(22517);
        editText = rootView.findViewById(R.id.et_content)
        sendButton = rootView.findViewById(R.id.tv_send)
        // The watcher is attached before the initial arguments are applied, so setting a preset
        // value already runs updateSendButton and enables the button.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                updateSendButton()
            }
        })
        // Keeps the keyboard out of full-screen extract mode, so the dialog's own field stays in
        // view.
        editText?.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

        // A missing maxLength argument, or missing arguments altogether, reads as 0, which
        // applyInitialArgs treats as no limit.
        applyInitialArgs(arguments?.getString(KEY_HINT), arguments?.getInt(KEY_MAX_LENGTH, 0) ?: 0, arguments?.getString(KEY_VALUE));

        sendButton?.setOnClickListener {
            submitInput()
            AutoTrackerHelper.trackViewOnClick(it)
        }
        // The field is read again inside the delayed block, so the call is skipped if the field is
        // null by the time it runs.
        editText?.postDelayed({
            val view = editText
            if (view != null) {
                KeyboardUtil.showKeyboard(view)
            }
        }, 100)
        AppMethodBeat.o(22517);
    }

    private fun updateSendButton() {
        AppMethodBeat.i(22517);
        val text = editText?.text?.toString()

        if (StringUtils.isNotBlank(text)) {
            sendButton?.isEnabled = true
        } else {
            sendButton?.isEnabled = false
        }
        AppMethodBeat.o(22517);
    }

    fun setListener(listener: InputDialogListener?) {
        this.listener = listener
    }

    private fun applyInitialArgs(hintText: String?, maxLength: Int, value: String?) {
        AppMethodBeat.i(22518);
        // A preset value wins over the hint. With value "hi" and some hint, only the text is set
        // and the hint is never applied.
        if (StringUtils.isNotEmpty(value)) {
            setInputText(value)
        } else {
            setHintText(hintText)
        }
        // Zero or negative lengths leave the field's existing filters untouched.
        if (maxLength > 0) {
            setMaxLength(maxLength)
        }
        AppMethodBeat.o(22518);
    }

    fun cancel() {
        AppMethodBeat.i(22517);
        KeyboardUtil.hideKeyboard(editText)
        dismiss()
        AppMethodBeat.o(22517);
    }

    fun getInputText(): String? {
        AppMethodBeat.i(22519);
        val inputText = editText?.text.toString()
        AppMethodBeat.o(22519)
        return inputText
    }

    private fun submitInput() {
        AppMethodBeat.i(22517);
        val text = editText?.text.toString()
        // Empty text is not reported, but the field is still cleared and the dialog still
        // dismissed.
        if (!TextUtils.isEmpty(text)) {
            listener?.onTextConfirmed(text)
        }
        editText?.setText("")
        KeyboardUtil.hideKeyboard(editText)
        dismiss()
        AppMethodBeat.o(22517);
    }

    private fun setInputText(text: String?) {
        AppMethodBeat.i(22520);
        editText?.setText(text)
        text?.let {
            val len = it.length
            // Moves the cursor to the end, for example to index 5 for "hello".
            editText?.setSelection(len)
        }
        AppMethodBeat.o(22520);
    }

    private fun setHintText(text: CharSequence?) {
        AppMethodBeat.i(22521);
        editText?.hint = text
        AppMethodBeat.o(22521);
    }

    fun setMaxLength(length: Int) {
        AppMethodBeat.i(22522);
        // Replaces any existing filters with this single length filter instead of adding to them.
        editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
        AppMethodBeat.o(22522);
    }

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    companion object {

        private const val KEY_HINT = "hint"
        private const val KEY_MAX_LENGTH = "maxLength"
        private const val KEY_VALUE = "value"

        /**
         * This is the only place the shown code fills the arguments that initViews reads. A dialog
         * constructed directly gets no hint, no preset value and no limit.
         */
        fun newInstance(hintText: String?, maxLength: Int, value: String?): LiveInputDialog {
            AppMethodBeat.i(22512);
            val bundle = Bundle().apply {
                putString(KEY_HINT, hintText)
                putInt(KEY_MAX_LENGTH, maxLength)
                putString(KEY_VALUE, value)
            }
            val dialog = LiveInputDialog().apply {
                arguments = bundle
            }
            AppMethodBeat.o(22512);
            return dialog
        }
    }

    /**
     * Created lazily by getView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        AppMethodBeat.i(22517);
        viewCache?.clear()
        AppMethodBeat.o(22517);
    }

    fun getView(id: Int): View? {
        AppMethodBeat.i(22524);
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A cached null counts as a miss, so an id that was not found is looked up again on every
        // call.
        if (view == null) {
            val fragmentView = this.view
            // Before the fragment has a view, nothing is cached and null is returned.
            if (fragmentView == null) {
                AppMethodBeat.o(22524);
                return null
            }
            view = fragmentView.findViewById(id)
            viewCache?.put(id, view)
        }
        AppMethodBeat.o(22524);
        return view
    }

    override fun onDestroyView() {
        AppMethodBeat.i(22517);
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so they are dropped to keep a later
        // view from receiving stale entries.
        clearViewCache()
        AppMethodBeat.o(22517);
    }
}
