/*
 * Bridges two actions from the game's web page into live-room events. onPrepare registers both
 * action names with the filter, and handleEvent then routes each action by name.
 * cr_game_pull_stream reads an int flag and mutes or unmutes all remote anchor audio.
 * cr_game_stream reads its own flag, updates SugGameMicStateManager, and then broadcasts the mute
 * state twice: once as a LiveEvent and once as a Doric event.
 */
package com.ixrovio.livecommon.game.xbox.sug.h5plugin

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.util.log.LogUtil

class SugGameStreamPlugin : H5SimplePlugin() {

    private val TAG = "SugGameStreamPlugin"

    private val ACTION_CR_GAME_PULL_STREAM = "cr_game_pull_stream"
    private val ACTION_CR_GAME_STREAM = "cr_game_stream"

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, event: H5Event?) {
        // Without a bridge context nothing is logged or posted.
        if (h5BridgeContext == null || h5BridgeContext.context == null) {
            return
        }
        val jsonObj = event?.params
        when (event?.action) {
            ACTION_CR_GAME_PULL_STREAM -> {
                // fastjson's getIntValue gives 0 for a missing key, and null params leave this
                // null. Either way the value is not 1, so remote audio is muted; only
                // enable_pull_stream = 1 posts false.
                val enableOpenMic = jsonObj?.getIntValue("enable_pull_stream")
                LogUtil.i(TAG, "cr_game_pull_stream jsonObj:$jsonObj")
                LiveHelper.postEvent(LiveEvent.MuteAllRemoteAnchorAudio(enableOpenMic != 1))
            }
            ACTION_CR_GAME_STREAM -> {
                LogUtil.i(TAG, "cr_game_stream jsonObj:$jsonObj")
                val enableOpenMic = jsonObj?.getIntValue("open_mic")
                // Only open_mic exactly 1 unmutes. For example, open_mic 0, a missing key or null
                // params all give shouldMute true.
                val shouldMute = enableOpenMic != 1
                
                // 保存到 SugGameMicStateManager
                if (shouldMute) {
                    // 关闭麦克风
                    SugGameMicStateManager.setMicClosedByGameStream(true)
                    // The manager flag is set or cleared before either event below is posted.
                    LogUtil.i(TAG, "cr_game_stream: 关闭麦克风，设置标记")
                } else {
                    // 打开麦克风
                    SugGameMicStateManager.clearState()
                    LogUtil.i(TAG, "cr_game_stream: 打开麦克风，清除标记")
                }
                
                // 发送 LiveEvent 事件
                LiveHelper.postEvent(LiveEvent.XBoxGameMicEvent(shouldMute))
                
                // 发送 Doric 事件
                val json = JSONObject()
                // The same shouldMute value goes to Doric as text, e.g. {"mute":true} under
                // SWITCH_GAME_MIC.
                json.put("mute", shouldMute)
                LiveHelper.postEvent(LiveEvent.DoricEvent("SWITCH_GAME_MIC", json.toString()))
            }
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        // Only actions added here are routed to handleEvent.
        h5EventFilter?.addEvent(ACTION_CR_GAME_PULL_STREAM)
        h5EventFilter?.addEvent(ACTION_CR_GAME_STREAM)
    }

}
