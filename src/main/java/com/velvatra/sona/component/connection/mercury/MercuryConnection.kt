/*
 * Base class for Mercury-backed connections. It reports itself connected only after the shared
 * Mercury tunnel has finished its handshake. It builds a MercuryMessageDispatcher that uses this
 * object as both bridge and callback, so only messages whose group ID equals the room's Mercury
 * channel reach the room.
 */
package com.velvatra.sona.component.connection.mercury

import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.sona.component.connection.IConnection
import com.velvatra.sona.component.connection.MessageBridge
import com.velvatra.sona.component.connection.MessageDispatcher
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver

/**
 * Mercury长连接的基类，只分发群ID与当前Mercury频道一致的IM消息
 */
abstract class MercuryConnection(roomDriver: RoomDriver) : IConnection(roomDriver),
    MessageBridge<MCMessage> {

    override fun assembling() {
        super.assembling()
    }

    override fun unAssembling() {
        super.unAssembling()
    }

    override fun isConnected(): Boolean {
        return Mercury.instance.status == TunnelStatus.HANDSHAKE_SUCCESS
    }

    override fun subscribeChannels(channels: List<String>) {
    }

    override fun setImType(imType: String) {
    }

    /**
     * Returns false when there is no Mercury channel ID or the message is null. For example,
     * channel "a" accepts a message with groupId "a" and rejects one with "b".
     */
    override fun isMercuryMessage(message: MCMessage?): Boolean {
        return getChannelId(ConnectSupplierEnum.MERCURY.value)?.let {
            message?.groupId == it
        } ?: false
    }

    /**
     * Returns null, so no dispatcher is created, until SonaRoomData with a non-null roomId is
     * available.
     */
    override fun createMessageDispatcher(): MessageDispatcher? {
        return acquire(SonaRoomData::class.java)?.roomId?.let {
            MercuryMessageDispatcher(it, this, this, getHandlerThread())
        }
    }
}
