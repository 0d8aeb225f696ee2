/*
 * Turns messages from the NetEase IM library into protocol strings and passes them to a callback
 * tagged CUSTOM or COMMAND. The list entry point filters each message through the bridge and then
 * sends it to the per-message overload. That overload branches first on chat-room versus other
 * messages, then on message type. A custom attachment becomes its JSON text. A room-info-updated
 * notification becomes its extension map as JSON. Every other type is dropped.
 */
package com.velvatra.sona.component.connection.netease

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.sona.component.connection.MessageBridge
import com.velvatra.sona.component.connection.MessageCallback
import com.velvatra.sona.component.connection.MessageDispatcher
import com.velvatra.sona.util.SonaLogger

/**
 * 网易云
 * 消息分发
 * 判断是公共协议、自定义协议
 */
class NeteaseMessageDispatcher(
    roomId: String?,
    messageBridge: MessageBridge<in IMMessage>,
    messageCallback: MessageCallback
) : MessageDispatcher(roomId, messageCallback) {

    /**
     * Decides which incoming messages go on to be dispatched.
     */
    private val messageBridge: MessageBridge<in IMMessage>

    init {
        this.messageBridge = messageBridge
    }

    override fun dispatchMessage(
        msg: Any,
        function: (TYPE, String) -> Unit
    ) {
        // Any payload that is not a List is ignored without notice.
        if (msg is List<*>) {
            // Elements are assumed to be IMMessage. The cast is unchecked, so a wrong element type
            // only fails when it is used.
            val list: List<IMMessage> = msg as List<IMMessage>
            list.forEach {
                if (messageBridge.accept(it))
                    dispatchMessage(it, function)
            }
        }
    }

    fun dispatchMessage(
        message: IMMessage,
        function: (TYPE, String) -> Unit
    ) {
        /**
         * 自定义消息
         * 公共信息：ChatRoomMessage
         * 其他消息
         */
        when (message) {
            is ChatRoomMessage -> {
                when (message.msgType) {
                    MsgTypeEnum.custom -> {
                        message.attachment?.let {
                            // In chat rooms, an empty serialized attachment is skipped by the next
                            // check. The non-chat-room path has no such check.
                            val protocol = it.toJson(false)
                            SonaLogger.log("nim message[custom]: $protocol")
                            if (!TextUtils.isEmpty(protocol))
                                function.invoke(TYPE.CUSTOM, protocol)
                        }
                    }
                    MsgTypeEnum.notification -> {
                        // Only notifications whose attachment is a chat-room notification are
                        // read.
                        if (message.attachment is ChatRoomNotificationAttachment) {
                            message.attachment.let {
                                it as ChatRoomNotificationAttachment
                                when (it.type) {
                                    /**
                                     * 房间信息变化
                                     * 聊天室信息和成员对象修改通知，通知类型：NotificationType.ChatRoomInfoUpdated
                                     */
                                    NotificationType.ChatRoomInfoUpdated -> {
                                        SonaLogger.log("nim message[cmd]: $it")
                                        // A notification with no extension map produces no
                                        // callback. Otherwise the map is wrapped in a fastjson
                                        // object and sent as a COMMAND string.
                                        it.extension?.let {
                                            val jsonStr = JSONObject(it).toJSONString()
                                            function.invoke(TYPE.COMMAND, jsonStr)
                                        }
                                    }
                                else -> {
                                }
                                }
                                //可扩展
                            }
                        }
                    }
                else -> {
                    //可扩展
                }
                }
            }
            else -> {
                //其他消息
                when (message.msgType) {
                    // For messages outside chat rooms, only custom messages are forwarded, and
                    // their JSON is passed on even when empty.
                    MsgTypeEnum.custom -> {
                        message.attachment?.let {
                            val protocol = it.toJson(false)
                            SonaLogger.log("nim message: $protocol")
                            function.invoke(TYPE.CUSTOM, protocol)
                        }
                    }
                else -> {
                    //可扩展
                }
                }
            }
        }
    }

}
