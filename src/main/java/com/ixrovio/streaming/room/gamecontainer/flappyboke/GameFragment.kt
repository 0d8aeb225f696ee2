/*
 * Controls an H5 half-screen game page. Each game action becomes a JS bridge call wrapped in a
 * javascript: URL, and that URL is loaded on the UI thread.
 */
package com.ixrovio.streaming.room.gamecontainer.flappyboke

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.velvatra.android.h5container.H5HalfFragment

class GameFragment : H5HalfFragment() {
    private val panelTemplate = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"

    fun startGame(){
        AppMethodBeat.i(1012)
        sendEvent("game_game_start", null)
        AppMethodBeat.o(1012)
    }

    fun sendVolume(volume: Int){
        AppMethodBeat.i(1013)
        sendEvent("game_receive_sound", JSONBuilder().put("volume", volume).toString())
        AppMethodBeat.o(1013)
    }

    fun continueGame(){
        AppMethodBeat.i(1012)
        sendEvent("game_continue_game", null)
        AppMethodBeat.o(1012)
    }

    /**
     * 通过 JS 桥向页面发送事件
     */
    fun sendEvent(key: String?, data: String?) {
        AppMethodBeat.i(1014)
        // For example, sendVolume(5) yields javascript:window._YPP_JS_BRIDGE_ &&
        // _YPP_JS_BRIDGE_.onEvent('game_receive_sound', {"volume":5}); and null data is written as
        // the literal null. The && guard makes the call do nothing when the bridge object is
        // absent.
        val sendinfo = String.format(panelTemplate, key, data)
        // Loading is posted to the UI thread, so callers on any thread can send events.
        h5Context.runOnUiThread(Runnable {
            AppMethodBeat.i(1011)
            h5Context.loadUrl(sendinfo)
            AppMethodBeat.o(1011)
        })
        AppMethodBeat.o(1014)
    }

}
