/*
 * Delivers team-group messages. While assembled, a registered GroupInterface listener wraps each
 * incoming group payload as a custom MCMessage without ack and feeds it to receiveMessage, so it
 * still passes the inherited group-ID filter. Outgoing text goes through that group only when the
 * room's imSendType is 2.
 */
package com.velvatra.sona.component.connection.mercury

import com.velvatra.mercury.library.im.GroupInterface
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver

/**
 * TeamMercuryConnection负责队伍群消息的分发
 */
class TeamMercuryConnection(roomDriver: RoomDriver) : MercuryConnection(roomDriver) {

    private var groupInterface: GroupInterface? = null

    override fun assembling() {
        super.assembling()
        groupInterface = GroupInterface().also {
            it.listener = { groupId, data ->
                receiveMessage(MCMessage(groupId, MCMessageType.custom, data, false))
            }
            GroupInterface.register(it)
        }
        // If the tunnel is already up, initialization success is announced at once.
        if (isConnected()) {
            dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null)
        }
    }

    /**
     * Unregisters and detaches the listener so that no later group messages are delivered. The
     * GroupInterface reference itself is kept.
     */
    override fun unAssembling() {
        super.unAssembling()
        groupInterface?.let {
            GroupInterface.unregister(it)
            it.listener = null
        }
    }

    /**
     * With no room data or no IM config the type is null, and the default path is used.
     */
    override fun sendMessage(message: String, callback: ComponentCallback?) {
        // imSendType为2时通过队伍群发送，否则走默认的发送方式
        when (acquire(SonaRoomData::class.java)?.imConfig?.imSendType) {
            2 -> {
                groupInterface?.also {
                    // A missing Mercury channel ID sends to an empty group ID. The text goes out
                    // as UTF-8 bytes.
                    it.send(getChannelId(ConnectSupplierEnum.MERCURY.value) ?: "", message.toByteArray())
                }
                // Success is reported right after the send call, without waiting for any result.
                // It is also reported when groupInterface is null.
                callback?.onSuccess()
            }
            else -> sendMessageDefault(message, callback)
        }
    }

    /**
     * The ack flag is ignored, so both send methods behave the same.
     */
    override fun sendMessageWithAck(message: String, isAck: Boolean, callback: ComponentCallback?) {
        sendMessage(message, callback)
    }
}
