/*
 * Opens a native text input dialog when the web page sends ui_showInput and returns the typed text
 * through the bridge. showInputView reads the placeholder, maxLength and value params, switches
 * the activity to adjust-nothing soft input and opens the dialog. A submit sends the text back as
 * inputValue. Closing without a submit reports the trimmed text as a closeKeyboard event and keeps
 * it as a draft. The dialog, the draft and the sent flag are shared by these callbacks, and resize
 * mode comes back shortly after each dismiss.
 */
package com.velvatra.android.h5container.plugin

import android.content.DialogInterface
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.IH5Activity
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.android.h5ext.dialog.keyboardinput.InputDialogListener
import com.velvatra.android.h5ext.dialog.keyboardinput.LiveInputDialog

class KeyBoardInputPlugin : H5SimplePlugin() {
    private var inputDialog: LiveInputDialog? = null

    /**
     * Unsent draft from a dismissed dialog; it prefills the next dialog and is reset to an empty
     * string after a submit.
     */
    private var inputCache: String? = null

    /**
     * Set when the current dialog submitted text, so the dismiss listener skips the closeKeyboard
     * report and leaves the draft untouched.
     */
    private var hasSended = false

    private fun showInputView(h5Event: H5Event, bridgeContext: H5BridgeContext?) {
        val placeholder = h5Event.params?.getString(KEY_PLACE_HOLDER)
        val maxLengthText = h5Event.params?.getString(KEY_MAX_LENGTH)
        val defaultValue = h5Event.params?.getString(KEY_DEFAULT_VALUE)
        if (h5Context.activity is IH5Activity) {
            (h5Context.activity as IH5Activity).activityDelegate.setSoftInputAdjustNothing()
            // A missing maxLength becomes 0 here, and the dialog only opens when the host activity
            // is an IH5Activity.
            showInputDialog(h5Event, placeholder, defaultValue, maxLengthText?.toInt() ?: 0, bridgeContext)
        }
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            ACTION_UI_SHOW_INPUT -> showInputView(h5Event, bridgeContext)
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_UI_SHOW_INPUT)
    }


    fun showInputDialog(h5Event: H5Event,hint :String?,defaultValue:String?,maxLength: Int,bridgeContext: H5BridgeContext?) {
        // A non-empty draft wins over the page's value; for example draft "hi" with value "hello"
        // prefills "hi".
        val value = if(!TextUtils.isEmpty(inputCache)) inputCache else defaultValue
        inputDialog = LiveInputDialog.newInstance(hint, maxLength, value)

        hasSended = false

        inputDialog?.inputListener = object : InputDialogListener {
            override fun onInputSubmitted(content: String) {
                if (!TextUtils.isEmpty(content)) {
                    hasSended = true
                    inputCache = ""
                    val map = JSONObject()
                    map[KEY_INPUT_VALUE] = content
                    val data = ResponseData(0, "", map)
                    bridgeContext?.sendBridgeResult(h5Event, data)
                }
            }
        }
        inputDialog?.dismissListener = DialogInterface.OnDismissListener {

            // Text is reported and kept only when nothing was submitted; a blank close still sends
            // an empty closeKeyboard event but keeps any older draft.
            if (!hasSended) {
                val content: String = inputDialog?.getInputText() ?: ""
                val text = content.trim()
                bridgeContext?.onEvent("closeKeyboard", text)
                if (!TextUtils.isEmpty(text)) inputCache = text
            }

            inputDialog?.dismiss()
            inputDialog = null

            // Restores resize mode 300 ms after the dialog closes, undoing the adjust-nothing set
            // before it opened.
            TaskUtil.postDelayedDirect(object : Runnable {
                override fun run() {
                    if (h5Context.activity is IH5Activity) {
                        (h5Context.activity as IH5Activity).activityDelegate.setSoftInputAdjustResize()
                    }
                }
            }, 300)
        }
        inputDialog?.show(bridgeContext?.getContext()?.supportFragmentManager)
    }

    companion object {
        //显示h5输入框弹窗 会往原生发消息
        private const val ACTION_UI_SHOW_INPUT = "ui_showInput"


        private const val KEY_PLACE_HOLDER = "placeholder"
        private const val KEY_MAX_LENGTH = "maxLength"
        private const val KEY_INPUT_VALUE = "inputValue"
        private const val KEY_DEFAULT_VALUE = "value"
    }
}
