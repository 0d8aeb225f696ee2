/*
 * Reports round changes and kicks from two player actions as live events. handleEvent first drops
 * events with an empty uid and then parses the action's JSON. lastGameRoundId persists across
 * calls, so the same round id is not posted twice in a row. A kick is posted only when the kick
 * payload names a uid. Past the patch check, every path ends in super.handleEvent.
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
import org.json.JSONObject

class XBoxGamePlayerStatePlugin : XBoxAbstractPlugin() {
    /**
     * Last round id that was posted. It starts empty and is only replaced by a non-empty id.
     */
    private var lastGameRoundId = ""

    override fun registerEvents(eventFilter: XBoxEventFilter) {
        PatchDispatcher.dispatch(arrayOf(eventFilter), this, false, 7708, 0).isSupported && return
        AppMethodBeat.i(32411)
        eventFilter.addAction("mg_common_player_playing")
        eventFilter.addAction("mg_common_player_in")
        AppMethodBeat.o(32411)
    }

    override fun handleEvent(event: XBoxEvent) {
        PatchDispatcher.dispatch(arrayOf(event), this, false, 7708, 1).isSupported && return
        AppMethodBeat.i(32412)
        // An empty uid skips parsing, but this path still calls super.handleEvent and the closing
        // AppMethodBeat call before returning, like the normal exit.
        if (TextUtils.isEmpty(event.uid.stringOrEmpty())) {
            super.handleEvent(event)
            AppMethodBeat.o(32412)
            return
        }
        when (event.action) {
            "mg_common_player_playing" -> {
                XBoxJsonUtils.fromJsonAndConsume(
                    event.dataJson,
                    SudMGState.MGCommonPlayerPlaying::class.java
                ) {
                    val gameRoundId = it.gameRoundId

                    val gameRoundIds = gameRoundId.stringOrEmpty()

                    if (TextUtils.isEmpty(gameRoundIds.stringOrEmpty())) {
                        return@fromJsonAndConsume
                    }

                    // Only a change of id is posted. For example, ids "a", "a", "b" post "a" and
                    // then "b", while "a", "b", "a" post three times.
                    if (lastGameRoundId == gameRoundIds) {
                        return@fromJsonAndConsume
                    }

                    lastGameRoundId = gameRoundIds

                    LiveHelper.postEvent(
                        LiveEvent.LiveMultiLinkXBoxGamePlayerStateEvent(
                            gameRoundIds
                        )
                    )
                }
            }
            "mg_common_player_in" -> {
                XBoxJsonUtils
                    .fromJsonAndConsume(event.dataJson, SudMGState.MGCommonPlayerIn::class.java) {
                        // Only reason 1 is handled; any other reason is ignored.
                        if (it.reason != 1) {
                            return@fromJsonAndConsume
                        }

                        val kickJsonStr = it.kickUID

                        if (TextUtils.isEmpty(kickJsonStr)){
                            return@fromJsonAndConsume
                        }else{
                            try {
                                // kickUID is parsed as JSON object text. optString yields an empty
                                // string when uid is absent, and malformed text throws into the
                                // catch below.
                                val uid = JSONObject(kickJsonStr).optString("uid")

                                if (TextUtils.isEmpty(uid)){
                                    return@fromJsonAndConsume
                                }else{
                                    // The payload carries the event's own uid rather than the uid
                                    // read from kickUID, which only gates the post. The first
                                    // argument is always 0.
                                    val jsonObject = JSONObject()
                                    jsonObject.put("uid",event.uid)
                                    LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGameCallBackEvent(0,jsonObject))
                                }

                            }catch (t:Throwable){
                                // a malformed kick payload is ignored
                            }
                        }
                    }
            }
        }
        super.handleEvent(event)
        AppMethodBeat.o(32412)
    }
}
