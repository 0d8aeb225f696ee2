/*
 * Forwards keyword-to-hit notices from the game as live events. The filter admits one action, and
 * handleEvent parses that action's JSON data into MGCommonKeyWordToHit and posts the word through
 * LiveHelper.
 */
package com.ixrovio.livecommon.game.xbox.plugin

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.sudwrapper.state.SudMGState
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEventFilter
import com.velvatra.android.xbox.bridge.plugin.base.XBoxAbstractPlugin
import com.velvatra.android.xbox.utils.XBoxJsonUtils
import com.velvatra.avenger.base.PatchDispatcher

class XBoxGameKeyWordStatePlugin : XBoxAbstractPlugin() {
    override fun registerEvents(eventFilter: XBoxEventFilter) {
        PatchDispatcher.dispatch(arrayOf(eventFilter), this, false, 7697, 0).isSupported && return
        AppMethodBeat.i(32353)
        eventFilter.addAction("mg_common_key_word_to_hit")
        AppMethodBeat.o(32353)
    }

    override fun handleEvent(event: XBoxEvent) {
        // A supported dispatch result returns before the body, so neither the parsing nor
        // super.handleEvent runs.
        PatchDispatcher.dispatch(arrayOf(event), this, false, 7697, 1).isSupported && return
        AppMethodBeat.i(32354)
        when (event.action) {
            "mg_common_key_word_to_hit" -> {
                // A return inside this block only leaves the block, so super.handleEvent below
                // still runs.
                XBoxJsonUtils.fromJsonAndConsume(
                    event.dataJson,
                    SudMGState.MGCommonKeyWordToHit::class.java
                ) {
                    val word = it.word

                    // An empty word, as tested after stringOrEmpty, posts nothing.
                    if (TextUtils.isEmpty(word.stringOrEmpty())){
                        return@fromJsonAndConsume
                    }else{
                        LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGameKeyWordStateEvent(word))
                    }

                }
            }
        }
        super.handleEvent(event)
        AppMethodBeat.o(32354)
    }
}
