/*
 * Turns the two settle-page button clicks reported by the game into one event type posted on the
 * default EventBus. A code tells the buttons apart: 1 for close and 2 for play again. handleEvent
 * then calls super.handleEvent.
 */
package com.ixrovio.livecommon.game.xbox.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEventFilter
import com.velvatra.android.xbox.bridge.plugin.base.XBoxAbstractPlugin
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

class XBoxGameSettlePagePlugin : XBoxAbstractPlugin() {
    override fun registerEvents(eventFilter: XBoxEventFilter) {
        // Returns at once when the dispatch result reports isSupported, so no action is added to
        // the filter.
        PatchDispatcher.dispatch(arrayOf(eventFilter), this, false, 7710, 0).isSupported && return
        AppMethodBeat.i(32631)
        eventFilter.addAction("mg_common_self_click_game_settle_close_btn")
        eventFilter.addAction("mg_common_self_click_game_settle_again_btn")
        AppMethodBeat.o(32631)
    }

    override fun handleEvent(event: XBoxEvent) {
        PatchDispatcher.dispatch(arrayOf(event), this, false, 7710, 1).isSupported && return
        AppMethodBeat.i(32632)
        // An action not listed here posts nothing but still reaches super.handleEvent.
        when (event.action) {
            // 1: close button on the settle page
            "mg_common_self_click_game_settle_close_btn" -> EventBus.getDefault().post(
                LiveEvent.XBoxGameSettlePageBtnClickEvent(
                    1
                )
            )
            // 2: play-again button on the settle page
            "mg_common_self_click_game_settle_again_btn" -> EventBus.getDefault().post(
                LiveEvent.XBoxGameSettlePageBtnClickEvent(
                    2
                )
            )
        }
        super.handleEvent(event)
        AppMethodBeat.o(32632)
    }

}
