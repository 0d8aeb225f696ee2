/*
 * Shows a queue-jump confirmation dialog when a web page sends the matching bridge action. It
 * reports the user's choice back to that page as a JSON object whose "result" is "ok" or "cancel".
 * handleEvent stores the incoming event and bridge context in fields, and resultToCallBack later
 * uses them to answer the event. clickSure is reset each time a dialog is shown and set on
 * confirm. It stops the dismiss listener from also sending "cancel" after "ok" was sent.
 */
package com.ixrovio.live.liveroom.common.plugins

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.pendantcontainer.playwith.QueueJumpingDialog
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.util.log.LogUtil

class QueueJumpPlugin : H5SimplePlugin() {

    /**
     * Last event passed to handleEvent; resultToCallBack answers this one.
     */
    private var h5Event: H5Event? = null
    private var bridgeContext: H5BridgeContext? = null
    /**
     * True only after onConfirm for the current dialog.
     */
    private var clickSure = false

    companion object {
        const val QUEUE_JUMPING_PLUGIN = "yrlive_showJumpQueueAlert"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(4218)
        // Both fields are overwritten before the action check, so any event handled replaces them.
        this.bridgeContext = bridgeContext
        this.h5Event = h5Event
        when (h5Event?.action) {
            QUEUE_JUMPING_PLUGIN -> {
                showQueueJumpingDialog()
            }
        }
        AppMethodBeat.o(4218)
    }

    private fun showQueueJumpingDialog() {
        AppMethodBeat.i(4219)
        // Cleared so a confirm on an earlier dialog does not suppress this dialog's cancel.
        clickSure = false
        try {
            h5Event?.params?.let {
                val giftNum = it.getIntValue("giftNum")
                val giftImageUrl = it.getString("giftImageUrl")
                val giftPrice = it.getIntValue("giftPrice")
                val giftName = it.getString("giftName")
                // When the page omits jumpQueueType it defaults to 2; when the key is present its
                // int value is used.
                val jumpQueueType = if (it.containsKey("jumpQueueType"))
                    it.getIntValue("jumpQueueType")
                else
                    2

                val queueIndex = it.getIntValue("queueIndex")
                LogUtil.debug("playWithGuide: $it")
                val dialog = QueueJumpingDialog.newInstance(jumpQueueType, queueIndex, giftNum, giftPrice, giftImageUrl, giftName)
                dialog.setDialogListener(object : BaseDialogFragment.DialogListener {
                    // A dismiss following a confirm returns early, so the page gets exactly one of
                    // "ok" or "cancel".
                    override fun onDismiss() {
                        AppMethodBeat.i(4216)
                        if (clickSure) {
                            AppMethodBeat.o(4216)
                            return
                        }
                        resultToCallBack("cancel")
                        AppMethodBeat.o(4216)
                    }
                })
                dialog.setCallBack(object : QueueJumpingDialog.QueueJumpCallBack {
                    override fun onConfirm() {
                        AppMethodBeat.i(4217)
                        clickSure = true
                        resultToCallBack("ok")
                        AppMethodBeat.o(4217)
                    }
                })
                // Uses the page's hosting context's fragment manager. Showing can throw
                // IllegalStateException, which the catch below handles.
                dialog.show(h5Context.context.supportFragmentManager)
            }
        } catch (e: IllegalStateException) {
            Log.d(QueueJumpPlugin::class.java.simpleName, e.message)
        }
        AppMethodBeat.o(4219)
    }

    private fun resultToCallBack(result: String) {
        AppMethodBeat.i(4220)
        val resultObj = JSONObject()
        resultObj.put("result", result)
        // With no stored bridge context, nothing is sent.
        bridgeContext?.sendBridgeResult(h5Event, resultObj)
        AppMethodBeat.o(4220)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        AppMethodBeat.i(4221)
        h5EventFilter?.addEvent(QUEUE_JUMPING_PLUGIN)
        AppMethodBeat.o(4221)
    }

}
