/*
 * Scans each incoming batch of room messages in order and passes live text messages of type 1 to
 * the subclass's onEmoticonMessage. History messages loaded on entering the room are skipped.
 */
package com.ixrovio.live.liveroom.chatcontainer.emoticon

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager

/**
 * Description ：会话表情消息
 *
 */
abstract class IMEmoticonMessageObserver : IMMessageManager.IMMessageObserver {
    abstract fun onEmoticonMessage(cRoomTextMessage: CRoomTextMessage)

    override fun onMessageComing(data: Pair<Long, List<CRoomMessage>>) {
        data.second.forEach {
            if (it is CRoomTextMessage) {
                // return@forEach skips only this message, and the rest of the batch is still
                // checked.
                if (it.isEnterRoomHistoryMessage) return@forEach
                // 仅处理消息类型为 1 的消息
                if (it.msgType != 1) return@forEach
                onEmoticonMessage(it)
            }
        }
    }
}
