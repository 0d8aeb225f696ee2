/*
 * Joins and leaves the live room's chat room through IMSdk, using the room id held by
 * LiveRepository. enterRoom passes the caller's callback through, and on code 0 it sets rich
 * formatting and sends an enter message; a connect error posts LiveCloseEvent(1) instead. The same
 * kick-out observer instance is passed to both the enter and the exit call. enterRoom registers
 * the IMMessageManager consumer and exitRoom2 releases it, so the two calls are meant to be
 * paired.
 */
package com.ixrovio.streaming.im

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.chatcontainer.ChatRoomMessageManager
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.sona.SonaRoom
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus

/**
 * Description：ChatRoom 的工具类，把进出聊天室的逻辑封装在此。
 */
object ChatRoomHelper {

    fun enterRoom(sonaRoom: SonaRoom, result: ((Int, String?, Map<String, Any?>?) -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf(sonaRoom, result), this, false, 981, 0).isSupported) {
            return
        }
        AppMethodBeat.i(64565)
        IMSdk.instance.enterRoom(
            sonaRoom,
            true,
            LiveRepository.instance.liveRoomId,
            enterResult = { code, msg, extend ->
                result.invoke(code, msg, extend)
                if (code == 0) {
                    // The caller's callback has already run for every code; only code 0 goes on to
                    // set rich format from notVideo and send the enter message built from
                    // ChatRoomMessageManager's config.
                    IMSdk.instance.setRichFormat(LiveRepository.instance.notVideo)
                    IMSdk.instance.sendEnterMessage(ChatRoomMessageManager.createIMConfig())
                }
            },
            onConnectError = { code, msg, extend ->
                EventBus.getDefault().post(LiveCloseEvent(1))
            },
            kickOutObserver = mKickOutEventObserver
        )

        // This does not depend on the enter code, so the consumer is registered even when entering
        // fails.
        IMMessageManager.instance.registerConsumer()
        AppMethodBeat.o(64565)
    }

    fun exitRoom2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 981, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64567)
        LogUtil.i("[LiveRoom] exit LiveRoomId :" + LiveRepository.instance.liveRoomId)
        IMSdk.instance.exitRoom(LiveRepository.instance.liveRoomId, mKickOutEventObserver)
        IMMessageManager.instance.release()
        AppMethodBeat.o(64567)
    }

    /**
     * Although declared after the methods, it is set up when the object is initialised, so it
     * exists before enterRoom or exitRoom2 can pass it on.
     */
    private val mKickOutEventObserver = object : IMObserver<ChatRoomKickOutEvent> {
        override fun onEvent(event: ChatRoomKickOutEvent) {
            if (PatchDispatcher.dispatch(
                    arrayOf(event),
                    this,
                    false,
                    980,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(64557)
            val reason = event.reason
            // Only CHAT_ROOM_INVALID closes the room, using the same LiveCloseEvent(1) as a
            // connect error; every other kick-out reason is ignored here.
            if (ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID == reason) {
                EventBus.getDefault().post(LiveCloseEvent(1))
            }
            AppMethodBeat.o(64557)
        }
    }

}
