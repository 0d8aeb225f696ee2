/*
 * Passes the local player's join and cancel-join button clicks to observers as a single boolean.
 * registerEvents adds six click actions. handleEvent hands each event to the base handler first,
 * then maps join to onClickToggled(true) and cancel-join to onClickToggled(false). The ready,
 * cancel-ready, start and share actions get no handling here beyond the base call.
 */
package com.velvatra.android.xbox.bridge.plugin.sud

import android.annotation.SuppressLint
import com.velvatra.android.xbox.bridge.helper.GameBridgeHelper
import com.velvatra.android.xbox.bridge.observer.XBoxOnClickObserver
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEventFilter
import com.velvatra.android.xbox.bridge.plugin.base.XBoxObservablePlugin

class SudOnClickPlugin(private val bridgeHelper: GameBridgeHelper) : XBoxObservablePlugin<XBoxOnClickObserver>() {

    override fun registerEvents(eventFilter: XBoxEventFilter) {
        eventFilter.run {
            addAction("mg_common_self_click_join_btn")
            addAction("mg_common_self_click_cancel_join_btn")
            addAction("mg_common_self_click_ready_btn")
            addAction("mg_common_self_click_cancel_ready_btn")
            addAction("mg_common_self_click_start_btn")
            addAction("mg_common_self_click_share_btn")
        }
    }

    @SuppressLint("CheckResult")
    override fun handleEvent(event: XBoxEvent) {
        // The base handler runs before this plugin's own dispatch, the reverse of the order in
        // SudGameStatePlugin.
        super.handleEvent(event)
        when (event.action) {
            "mg_common_self_click_join_btn" -> {
                // A join press is reported as true, and cancel-join below as false.
                forEachObserver { it.onClickToggled(true) }
            }
            "mg_common_self_click_cancel_join_btn" -> {
                forEachObserver { it.onClickToggled(false) }
            }
        }
    }
}
