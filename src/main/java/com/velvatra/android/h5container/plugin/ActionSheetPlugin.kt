/*
 * Shows a bottom menu for the "ui_showActionSheet" bridge action and reports back which item was
 * tapped. handleEvent reads a title, a cancel label and a JSON string array "buttonList" from the
 * event params, builds a BottomMenuDialog with one item per string plus a cancel item, and shows
 * it on the bridge context's fragment manager. Each item's listener sends "clickResult" through
 * sendKeyValueResult: the button's index, or -1 for cancel. onPrepare must register the action
 * with the filter for handleEvent to receive it.
 */
package com.velvatra.android.h5container.plugin

import android.view.View
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.util.sendKeyValueResult
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5ext.dialog.BottomMenuDialog
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Android使用 ui.showActionSheet(buttonList: Array)接口来实现，
 *
 */

class ActionSheetPlugin : H5SimplePlugin() {
    /**
     * Both fields are overwritten on every handleEvent call, even for other actions; the click
     * listeners use the captured method parameters instead.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 14091, 1).isSupported) {
            return
        }
        AppMethodBeat.i(62016)
        h5BridgeContext = bridgeContext
        this.h5Event = h5Event
        //只支持string
        if (h5Event?.action == ACTION) {
            val title = h5Event.params?.getString("title")
            // A missing cancelText falls back to a fixed default label.
            val cancelText = h5Event.params?.getString("cancelText") ?: "取消"
            // A missing buttonList becomes an empty string; the null-safe forEachIndexed below
            // means that if parsing yields null, only the cancel item is shown.
            val buttonList = h5Event.params?.getString("buttonList") ?: ""

            val buttonStringList = JSON.parseArray(buttonList, String::class.java)
            val builder = BottomMenuDialog.BottomMenuBuilder()
            builder.setTitle(title)
            // Indices follow the array order, so for buttonList ["A","B"] tapping "B" sends
            // clickResult 1.
            buttonStringList?.forEachIndexed { index, value ->
                builder.addEnabledItem(value, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 14089, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(62012)
                        bridgeContext?.let {
                            it.sendKeyValueResult(h5Event, "clickResult", index)
                        }
                        AppMethodBeat.o(62012)
                    }
                })
            }
            // The cancel item is added after all buttons, so it comes last, and it reports -1,
            // which no button index (starting at 0) can equal.
            builder.addEnabledItem(cancelText, object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 14090, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(62014)
                    bridgeContext?.let {
                        it.sendKeyValueResult(h5Event, "clickResult", -1)
                    }
                    AppMethodBeat.o(62014)
                }
            })
            val dialog = builder.build()
            // The dialog is shown immediately; the page receives its answer only later, from
            // whichever listener fires on a tap.
            dialog.show(bridgeContext?.context?.supportFragmentManager)
        }
        AppMethodBeat.o(62016)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 14091, 0).isSupported) {
            return
        }
        AppMethodBeat.i(62015)
        h5EventFilter.addEvent(ACTION)
        AppMethodBeat.o(62015)
    }

    companion object {
        const val ACTION = "ui_showActionSheet"
    }
}
