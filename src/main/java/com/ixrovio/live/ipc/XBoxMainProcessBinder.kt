/*
 * Receives callbacks from the game process across IPC, as the server side of
 * XBoxMainProcessInterface, and turns them into LiveEvent posts on LiveHelper. Player list and
 * state changes also maintain XBoxIPCInGameCache: a list replaces the cached in-game uids, and any
 * state other than PLAYING clears them. Game callback messages are parsed as JSON before posting.
 * Every method first checks PatchDispatcher and returns early when it reports isSupported.
 */
package com.ixrovio.live.ipc

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.XBoxMainProcessInterface
import com.ixrovio.livecommon.game.xbox.XBoxIPCInGameCache
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

class XBoxMainProcessBinder : XBoxMainProcessInterface.Stub() {

    override fun onStart(reselect: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(reselect), this, false, 3451, 0).isSupported) {
            return
        }
        AppMethodBeat.i(21253)
        LiveHelper.postEvent(LiveEvent.XBoxGameIPCStartEvent(reselect))
        AppMethodBeat.o(21253)
    }

    override fun onStartFailure(msg: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 3451, 1).isSupported) {
            return
        }
        AppMethodBeat.i(21255)
        LiveHelper.postEvent(LiveEvent.XBoxGameIPCStartFailureEvent(msg))
        AppMethodBeat.o(21255)
    }

    override fun onPlayerList(playerListJson: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(playerListJson), this, false, 3451, 3).isSupported) {
            return
        }
        AppMethodBeat.i(21260)
        // Only updates the cache and posts no event, so listeners must read XBoxIPCInGameCache to
        // see the player list.
        XBoxIPCInGameCache.updateInGameUids(playerListJson)
        AppMethodBeat.o(21260)
    }

    override fun onGameStateChanged(state: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(state), this, false, 3451, 2).isSupported) {
            return
        }
        AppMethodBeat.i(21258)
        // The state arrives as a plain int and is compared with the PLAYING enum ordinal, so both
        // processes must share the same GameState order.
        val playingState = GameState.PLAYING.ordinal
        // For example, a state equal to GameState.PLAYING.ordinal keeps the cached uids, while any
        // other value empties them before the event is posted.
        if (state != playingState) {
            XBoxIPCInGameCache.clearInGameUids()
        }
        LiveHelper.postEvent(LiveEvent.XBoxGameStateChangedEvent(state))
        AppMethodBeat.o(21258)
    }

    override fun onGameCallBack(type: Int, msg: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, msg), this, false, 3451, 4).isSupported) {
            return
        }
        AppMethodBeat.i(21263)
        try {
            // The message is parsed once for the log line and again for the event. A null msg
            // gives a null JSONObject. A non-JSON msg throws here, before the event line runs, so
            // neither the log nor the event happens.
            LogUtil.log("[XBoxMainPrecessService] onGameCallBack ... type:$type msg:$msg JSONObject(msg):${msg?.let { JSONObject(it) }}")
            LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGameCallBackEvent(type, msg?.let { JSONObject(msg) }))
        } catch (e: Throwable) {
            // 解析或分发失败时忽略
        }
        AppMethodBeat.o(21263)
    }

    override fun onStartBtnClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3451, 5).isSupported) {
            return
        }
        AppMethodBeat.i(21264)
        LiveHelper.postEvent(LiveEvent.XBoxGameIPCStartBtnClickEvent)
        AppMethodBeat.o(21264)
    }

    override fun onSugGamePlaying() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3451, 6).isSupported) {
            return
        }
        AppMethodBeat.i(21265)
        // The event always carries true, because this callback only signals the playing state.
        LiveHelper.postEvent(LiveEvent.SugGameIPCStatePlayingEvent(true))
        AppMethodBeat.o(21265)
    }

    override fun onSettlePageBtnClick(type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 3451, 7).isSupported) {
            return
        }
        AppMethodBeat.i(21267)
        LiveHelper.postEvent(LiveEvent.XBoxGameSettlePageBtnClickEvent(type))
        AppMethodBeat.o(21267)
    }

}
