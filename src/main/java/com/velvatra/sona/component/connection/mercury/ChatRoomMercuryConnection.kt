/*
 * Connection channel built on ChatRoomInterface. assembling resolves the chat-room id from the
 * room's IM config and a uid, wires the message, notification and tunnel-status callbacks,
 * registers the instance and enters the room. Room events are reported only while the room is
 * active. Incoming bodies are wrapped as MCMessage and handed to receiveMessage for the
 * dispatcher, and sending goes through sendMessageDefault. unAssembling exits and unregisters only
 * if assembling got as far as storing the channel id.
 */
package com.velvatra.sona.component.connection.mercury

import com.velvatra.accountservice.AccountService
import com.velvatra.mercury.library.chatroom.ChatRoomInterface
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.driver.RoomDriver

/**
 * ChatRoomMercuryConnection进入Mercury聊天室，分发聊天室的消息（通知按指令分发），发送走房间消息接口
 */
class ChatRoomMercuryConnection(roomDriver: RoomDriver) : MercuryConnection(roomDriver) {

    private var chatRoomInterface: ChatRoomInterface? = null

    private var channelId: String? = null

    override fun assembling() {
        super.assembling()
        val roomId = getChannelId(ConnectSupplierEnum.MERCURY.value)
        // The uid prefers the room's UserData and falls back to the account service.
        val uid = acquire(UserData::class.java)?.uid ?: AccountService.getInstance().userId
        // A missing room id or uid aborts before any state is set, so unAssembling later returns
        // early.
        if (roomId.isNullOrEmpty() || uid.isNullOrEmpty()) {
            if (isActive()) {
                dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "Mercury进入聊天室参数错误")
            }
            return
        }
        channelId = roomId
        chatRoomInterface = ChatRoomInterface(uid).also {
            // Custom messages become MCMessage custom and notifications become notification; a
            // null body is dropped.
            it.messageCallback = { model ->
                model.body?.let { body -> receiveMessage(MCMessage(model.roomId, MCMessageType.custom, body, model.isAck)) }
            }
            it.notifyCallback = { model ->
                model.body?.let { body -> receiveMessage(MCMessage(model.roomId, MCMessageType.notification, body, model.isAck)) }
            }
            // Only handshake success and disconnect map to room messages; other statuses are
            // ignored.
            it.tunnelStatusCallback = { status ->
                if (isActive()) {
                    when (status) {
                        TunnelStatus.HANDSHAKE_SUCCESS -> dispatchMessage(ComponentMessage.CONNECT_RECONNECT, null)
                        TunnelStatus.DISCONNECT -> dispatchMessage(ComponentMessage.CONNECT_DISCONNECT, null)
                        else -> {
                        }
                    }
                }
            }
            ChatRoomInterface.register(roomId, it)
            it.enterRoom(roomId, "") { code, message ->
                if (isActive()) {
                    if (code == 0) {
                        dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null)
                    } else {
                        dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "Mercury进入聊天室失败（$code $message）")
                    }
                }
            }
        }
    }

    override fun unAssembling() {
        super.unAssembling()
        // channelId doubles as the "entered" flag; it is null after a failed or skipped
        // assembling.
        val roomId = channelId ?: return
        chatRoomInterface?.exitRoom(roomId) { _, _ -> }
        ChatRoomInterface.unregister(roomId)
        chatRoomInterface = null
        channelId = null
    }

    override fun sendMessage(message: String, callback: ComponentCallback?) {
        sendMessageDefault(message, callback)
    }
}
