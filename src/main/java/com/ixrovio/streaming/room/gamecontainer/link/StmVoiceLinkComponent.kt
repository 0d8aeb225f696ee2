/*
 * Turns voice-link room messages into provided state and events. A pairing message provides
 * V_AudioLink(true) and posts a video or audio start event by live type, unless it repeats within
 * 5 s in screen mode. An end message removes V_AudioLink, AVLink and VoiceLinkUser and posts
 * VLinkEndEvent. lastRtpLinkStartTime drives the repeat check and is reset on end, destroy and
 * room exit.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.VoiceLinkEndMessage
import com.ixrovio.baselive.im.msg.VoiceLinkPairedMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.streaming.data.bean.VoiceLinkUser
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * 处理语音连麦的匹配成功与结束消息
 */
class StmVoiceLinkComponent: StmComponent() {

    /**
     * The repeat check applies only when isScreenType: with an accepted start at 1000 ms, one at
     * 4000 ms is dropped (3000 < 5000) and one at 7000 ms is accepted.
     */
    private fun handleVoiceLinkPared(response: VoiceLinkPairedMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(response), this, false, 1863, 2).isSupported) {
            return
        }
        AppMethodBeat.i(90224)
        // 5 秒内重复的连麦开始消息直接拦截
        if (isScreenType && (System.currentTimeMillis() - lastRtpLinkStartTime) < 5000) {
            LogUtil.e(TAG, "StmVoiceLinkComponent, voice link 已开始过了. 此处拦截")
            AppMethodBeat.o(90224)
            return
        }

        // Stamped only for accepted messages, so the window counts from the last accepted start.
        lastRtpLinkStartTime = System.currentTimeMillis()

        // Both branches provide V_AudioLink(true); only the posted event differs.
        if (LiveRepository.getInstanceLazy().getLiveTypeEnum().isVideo) {
            provide(V_AudioLink(true))
            postEvent(LiveEvent.VLinkStartEvent(response))
        } else {
            provide(V_AudioLink(true))
            postEvent(LiveEvent.ALinkStartEvent(response))
        }
        AppMethodBeat.o(90224)
    }

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1863, 0).isSupported) {
            return
        }
        AppMethodBeat.i(90221)
        super.onCreate()
        AppMethodBeat.o(90221)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 1863, 1).isSupported) {
            return
        }
        AppMethodBeat.i(90222)
        when (message) {
            is VoiceLinkPairedMessage -> handleVoiceLinkPared(message)
            is VoiceLinkEndMessage -> {
                // Clearing the stamp lets the next pairing through at once; the end event is
                // VLinkEndEvent whatever the live type.
                lastRtpLinkStartTime = -1L
                remove(V_AudioLink::class.java)
                remove(AVLink::class.java)
                remove(VoiceLinkUser::class.java)

                postEvent(LiveEvent.VLinkEndEvent(message))
            }
            else -> {
            }
        }
        AppMethodBeat.o(90222)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1863, 3).isSupported) {
            return
        }
        AppMethodBeat.i(90225)
        super.onDestroy()
        // Reset so a later pairing is not filtered by an old stamp.
        lastRtpLinkStartTime = -1L
        AppMethodBeat.o(90225)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 1863, 4).isSupported) {
            return
        }
        AppMethodBeat.i(90226)
        super.onRoomExit(type)
        // Same reset on leaving the room.
        lastRtpLinkStartTime = -1L
        AppMethodBeat.o(90226)
    }

    /**
     * -1 means no accepted start; the current time minus -1 is far above 5000, so the first
     * pairing always passes.
     */
    private var lastRtpLinkStartTime: Long = -1

    companion object {
        const val TAG = "VOICE_LINK"
    }
}
