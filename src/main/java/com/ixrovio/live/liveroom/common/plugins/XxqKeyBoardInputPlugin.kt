/*
 * Opens a native keyboard input dialog when a web page sends the yrlive_showInput bridge action,
 * and reports the typed text back to the page. onPrepare registers the action and handleEvent
 * routes it to showInputView, which reads the page's parameters and passes them to
 * showInputDialog. showInputDialog builds a new dialog, attaches submit and dismiss listeners, and
 * shows the dialog through H5IPCFragmentManager. A submit answers the original bridge event with
 * the text. A dismiss without a submit sends a closeKeyboard event and keeps the trimmed text in
 * inputCache to prefill the next dialog. hasSended, which both listeners share, decides which of
 * these two paths a dialog ends with.
 */
package com.ixrovio.live.liveroom.common.plugins

import android.content.DialogInterface
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.view.InputDialogListener
import com.ixrovio.live.liveroom.common.view.LiveKeyBoardInputDialog
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.ipc.H5IPCFragmentManager
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

class XxqKeyBoardInputPlugin : H5SimplePlugin() {

    /**
     * Reset for each dialog and set true once a non-empty text is submitted, so the dismiss
     * listener then skips the closeKeyboard event and the caching.
     */
    private var hasSended = false
    /**
     * Holds only the dialog currently in use; each show replaces it and dismissal sets it back to
     * null.
     */
    private var inputDialog: LiveKeyBoardInputDialog? = null
    //将上一次输入的内容保存起来
    private var inputCache: String? = null

    companion object {
        //显示键盘
        private const val ACTION_UI_SHOW_INPUT = "yrlive_showInput"
        private const val KEY_MAX_LENGTH = "maxLength"
        private const val KEY_PLACE_HOLDER = "placeholder"
        private const val KEY_DEFAULT_VALUE = "value"
        private const val KEY_INPUT_VALUE = "inputValue"
        private const val KEY_IS_NUMBER = "isNumber"
    }

    /**
     * Registering the action here is what lets the container deliver it to handleEvent.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(61411)
        h5EventFilter.addEvent(ACTION_UI_SHOW_INPUT)
        AppMethodBeat.o(61411)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, event: H5Event?) {
        AppMethodBeat.i(61412)
        // A null event or any other action falls through and is ignored.
        when (event?.action) {
            ACTION_UI_SHOW_INPUT -> showInputView(event, bridgeContext)
        }
        AppMethodBeat.o(61412)
    }

    private fun showInputView(event: H5Event, bridgeContext: H5BridgeContext?) {
        AppMethodBeat.i(61414)
        val param = event.params
        val hint = param?.getString(KEY_PLACE_HOLDER)
        val maxLength = param?.getString(KEY_MAX_LENGTH)
        val defaultValue = param?.getString(KEY_DEFAULT_VALUE)
        val isNumber = param?.getBooleanValue(KEY_IS_NUMBER)
        // A missing maxLength key becomes 0 through the elvis default, and a missing params object
        // makes every value null.
        showInputDialog(event, hint, defaultValue, maxLength?.toInt() ?: 0, isNumber.booleanOrFalse(), bridgeContext)
        AppMethodBeat.o(61414)
    }

    /**
     * 展示键盘
     */
    fun showInputDialog(h5Event: H5Event, hint: String?, defaultValue: String?, maxLength: Int, isNumber: Boolean, bridgeContext: H5BridgeContext?) {
        AppMethodBeat.i(61415)
        // A non-empty cache wins over the page's value: after closing with "hi " typed, the next
        // dialog opens with "hi" whatever value the page sends.
        inputDialog = LiveKeyBoardInputDialog.newInstance(hint, maxLength, if (TextUtils.isEmpty(inputCache)) defaultValue else inputCache, isNumber)
        // The flag outlives the previous dialog, so it must be cleared here or a new dialog would
        // skip its dismiss handling.
        hasSended = false
        inputDialog?.setInputListener(object : InputDialogListener {
            override fun onInputSubmitted(content: String) {
                AppMethodBeat.i(61397)
                // An empty submission sends nothing and leaves hasSended false, so the later
                // dismiss still takes the closeKeyboard path.
                if (!TextUtils.isEmpty(content)) {
                    hasSended = true
                    //已发送消息,将缓存赋空值
                    inputCache = ""
                    val obj = JSONObject()
                    obj.put(KEY_INPUT_VALUE, content)

                    // 将数据返回给 h5
                    val responseData = ResponseData(0, "", obj)
                    // The reply goes to the event that opened this dialog and carries the text
                    // under inputValue.
                    bridgeContext?.sendBridgeResult(h5Event, responseData)
                }
                AppMethodBeat.o(61397)
            }
        })

        inputDialog?.setDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                AppMethodBeat.i(61402)
                if (!hasSended) {
                    val inputValue = inputDialog?.getInputText() ?: ""
                    val keepSpaceInputVal = inputValue.trim()
                    //关闭键盘时将输入内容传回js
                    bridgeContext?.onEvent("closeKeyboard", keepSpaceInputVal)
                    // Blank text leaves the cache as it was, so clearing a prefilled "abc" and
                    // closing keeps "abc" for the next opening.
                    if (!TextUtils.isEmpty(keepSpaceInputVal)) {
                        inputCache = keepSpaceInputVal
                    }
                }

                inputDialog?.dismiss()
                inputDialog = null
                AppMethodBeat.o(61402)
            }
        })

        // The listeners are attached before this launch so they are in place when the dialog
        // appears; the dialog is shown with the fragment manager passed to the callback.
        H5IPCFragmentManager.launch(bridgeContext?.context, ACTION_UI_SHOW_INPUT) { fm: FragmentManager ->
            AppMethodBeat.i(61408)
            inputDialog?.show(fm)
            AppMethodBeat.o(61408)
        }
        AppMethodBeat.o(61415)
    }
}
