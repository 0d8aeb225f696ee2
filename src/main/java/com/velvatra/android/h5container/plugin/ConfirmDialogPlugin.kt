/*
 * Shows a native confirm dialog when a page sends the ui_showConfirm action, then reports back
 * over the bridge which button was pressed. onPrepare registers the action with the event filter.
 * handleEvent reads title, msg and the two button labels from the event params and builds a
 * LuxAlertDialog on the bridge context's activity. Each button's listener sends a ResponseData
 * with code 0, an empty message and clickResult set to cancel or ok.
 */
package com.velvatra.android.h5container.plugin

import android.content.DialogInterface
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog

class ConfirmDialogPlugin : H5SimplePlugin() {

    /**
     * These fields keep the last bridge context and event that handleEvent saw, and every call
     * overwrites them. The button listeners do not read them; they use the values captured from
     * their own call.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun onPrepare(h5EventFilter: H5EventFilter) {

        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 14100, 0).isSupported) {
            return
        }

        AppMethodBeat.i(62050)
        // ACTION is the only event this plugin adds to the filter.
        h5EventFilter.addEvent(ACTION)
        AppMethodBeat.o(62050)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {

        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 14100, 1).isSupported) {
            return
        }

        AppMethodBeat.i(62051)
        h5BridgeContext = bridgeContext
        this.h5Event = h5Event

        val action = h5Event?.action
        println(action)
        // Any other action is ignored: the fields are still updated, but no dialog is shown and no
        // result is sent.
        if (action == ACTION) {
            val title = h5Event?.params?.getString("title")
            val msg = h5Event?.params?.getString("msg")
            val cancelButtonText = h5Event?.params?.getString("cancelButtonText")
            // Only the OK label has a fallback literal; a missing title, msg or cancel label goes
            // to the builder as null.
            val okButtonText = h5Event?.params?.getString("okButtonText") ?: "确定"

            // If bridgeContext or its h5Context is null, the builder is given a null activity.
            LuxAlertDialog.Builder(bridgeContext?.h5Context?.activity).setTitle(title)
                    .setMessage(msg).setNegativeButton(cancelButtonText, object : DialogInterface.OnClickListener {

                        override fun onClick(di: DialogInterface?, i: Int) {

                            if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 14098, 0).isSupported) {
                                return
                            }

                            AppMethodBeat.i(62043)
                            val data = JSONObject()
                            data["clickResult"] = "cancel"
                            // The result is code 0, an empty message and data {clickResult:
                            // cancel}. It goes to the bridgeContext and h5Event captured from this
                            // handleEvent call, so a later call cannot redirect it.
                            val respData = ResponseData(0, "", data)
                            bridgeContext?.sendBridgeResult(h5Event, respData)
                            AppMethodBeat.o(62043)
                        }
                    })
                    .setPositiveButton(okButtonText, object : DialogInterface.OnClickListener {

                        override fun onClick(di: DialogInterface?, i: Int) {

                            if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 14099, 0).isSupported) {
                                return
                            }

                            AppMethodBeat.i(62046)
                            val data = JSONObject()
                            data["clickResult"] = "ok"
                            val respData = ResponseData(0, "", data)
                            bridgeContext?.sendBridgeResult(h5Event, respData)
                            AppMethodBeat.o(62046)
                        }
                    })
                    .show()
        }
        AppMethodBeat.o(62051)
    }

    companion object {

        const val ACTION = "ui_showConfirm"
    }
}
