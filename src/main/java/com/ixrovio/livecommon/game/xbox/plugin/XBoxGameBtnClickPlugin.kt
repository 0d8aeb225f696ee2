/*
 * Turns the game's two self-click actions, start and join, into app events posted on the default
 * EventBus. registerEvents declares which actions the filter admits, and handleEvent maps each
 * action to its event before passing the event on to the base class.
 */
package com.ixrovio.livecommon.game.xbox.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEventFilter
import com.velvatra.android.xbox.bridge.plugin.base.XBoxAbstractPlugin
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

class XBoxGameBtnClickPlugin : XBoxAbstractPlugin() {

    override fun registerEvents(eventFilter: XBoxEventFilter) {
        // If the dispatch result reports isSupported, the method returns at once, skipping the
        // action registration and both AppMethodBeat calls.
        PatchDispatcher.dispatch(arrayOf(eventFilter), this, false, 7695, 0).isSupported && return
        AppMethodBeat.i(32346)
        eventFilter.addAction("mg_common_self_click_start_btn")
        eventFilter.addAction("mg_common_self_click_join_btn")
        AppMethodBeat.o(32346)
    }

    override fun handleEvent(event: XBoxEvent) {
        PatchDispatcher.dispatch(arrayOf(event), this, false, 7695, 1).isSupported && return
        AppMethodBeat.i(32348)
        // Any other action posts nothing, but super.handleEvent still runs afterwards.
        when (event.action) {
            "mg_common_self_click_start_btn" -> EventBus.getDefault()
                .post(LiveEvent.XBoxGameStartBtnClickEvent)

            "mg_common_self_click_join_btn" -> EventBus.getDefault()
                .post(LiveEvent.XBoxGameJoinBtnClickEvent)
        }
        super.handleEvent(event)
        AppMethodBeat.o(32348)
    }


}
