/*
 * Turns Mercury messages into typed string payloads for the room. dispatch drops anything that is
 * not an MCMessage, or that the bridge rejects as belonging to another group.
 * dispatchMercuryMessage then reports receipt with the message's ack flag, decodes the bytes as
 * UTF-8 and hands the text to the callback as CUSTOM or COMMAND.
 */
package com.velvatra.sona.component.connection.mercury

import android.os.HandlerThread
import android.text.TextUtils
import com.velvatra.sona.component.connection.MessageBridge
import com.velvatra.sona.component.connection.MessageCallback
import com.velvatra.sona.component.connection.MessageDispatcher
import com.velvatra.sona.util.SonaLogger

class MercuryMessageDispatcher(
    roomId: String?,
    messageBridge: MessageBridge<in MCMessage>,
    messageCallback: MessageCallback,
    handlerThread: HandlerThread?
) : MessageDispatcher(roomId, messageCallback, handlerThread) {

    /**
     * The bridge is declared with an in-projection, so it may accept MCMessage or any supertype of
     * it. The cast lets isMercuryMessage be called with an MCMessage.
     */
    private val bridge: MessageBridge<MCMessage> = messageBridge as MessageBridge<MCMessage>
    private var messageCallback: MessageCallback = messageCallback

    override fun dispatch(message: Any, callback: (type: TYPE, data: String) -> Unit) {
        if (message is MCMessage && bridge.isMercuryMessage(message)) {
            dispatchMercuryMessage(message, callback)
        }
    }

    /**
     * Receipt is reported before decoding, so an empty payload is still acknowledged but is not
     * forwarded. For example, the bytes of "{}" reach the callback as CUSTOM with "{}". Message
     * types other than custom and notification are dropped without either call.
     */
    fun dispatchMercuryMessage(message: MCMessage, callback: (TYPE, String) -> Unit) {
        when (message.type) {
            MCMessageType.custom -> {
                messageCallback.onMessageReceived(message.needAck)
                String(message.data, Charsets.UTF_8).also {
                    SonaLogger.logError("mercury message[custom]: $it")
                    if (!TextUtils.isEmpty(it))
                        callback.invoke(TYPE.CUSTOM, it)
                }
            }
            MCMessageType.notification -> {
                messageCallback.onMessageReceived(message.needAck)
                String(message.data, Charsets.UTF_8).also {
                    SonaLogger.logError("mercury message[cmd]: $it")
                    if (!TextUtils.isEmpty(it))
                        callback.invoke(TYPE.COMMAND, it)
                }
            }
            else -> {
            }
        }
    }
}
