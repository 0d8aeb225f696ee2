/*
 * Reports the current user's mute state to the room's video player plugin each time an RxJava
 * source emits. The emitted Long is ignored, so only the timing of emissions matters.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.xbox

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.sona.plugin.VideoPlayerPlugin
import io.reactivex.functions.Consumer

object LoopSendMicStateConsumer : Consumer<Long> {
    override fun accept(t: Long?) {
        sendMicState(t)
    }

    private fun sendMicState(t: Long?) {
        val body = JSONObject()
        body["uid"] = LiveUserManager.getInstance().uid5
        // shut is 1 when the plugin reports muted and 0 otherwise; a missing room or plugin gives
        // null before booleanOrFalse.
        body["shut"] = if (IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.isMute().booleanOrFalse()) 1 else 0
        // Nothing is sent when the room or plugin is absent.
        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.sendCommand(4, body.toJSONString())
    }
}
