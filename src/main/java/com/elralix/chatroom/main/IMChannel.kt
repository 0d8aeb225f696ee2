/*
 * Links a chat room's ConnectPlugin to an IMMessageHandler so messages can be received and sent.
 * addConnectObserver installs an observer that passes each non-null incoming MessageEntity to the
 * shared handler and records connection errors in ChatRoomAbnormalDialog's static fields.
 * sendMessage turns an attachment into a ConnectMessage and relays the plugin's result to an
 * optional caller callback. removeConnectObserver releases the handler and clears the observer.
 * Every AppMethodBeat.i call is matched by an AppMethodBeat.o on each exit path.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.error.ChatRoomAbnormalDialog
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.sona.plugin.ConnectPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.entity.MessageEntity
import com.velvatra.sona.plugin.internal.ConnectMessage
import com.velvatra.sona.plugin.observer.ConnectPluginObserver
import org.json.JSONObject

class IMChannel(private val mChatRoomDriver: ChatRoomDriver) {

    /**
     * One handler serves the observer, handleAttachment and addMessageConsumer, and
     * removeConnectObserver releases it.
     */
    private val messageHandler = IMMessageHandler(mChatRoomDriver)

    /**
     * Does nothing when the driver has no room or the room has no ConnectPlugin.
     */
    fun addConnectObserver() {
        AppMethodBeat.i(11146)
        (mChatRoomDriver.room)?.let { room ->
            room.getPlugin(ConnectPlugin::class.java)
                ?.setObserver(object : ConnectPluginObserver {
                    override fun onConnected() {

                    }

                    override fun onDisconnect() {

                    }

                    override fun onMessage(t: MessageEntity?) {
                        AppMethodBeat.i(11145)
                        if (t == null) {
                            // Closes the trace before the early return so i and o stay paired.
                            AppMethodBeat.o(11145)
                            return
                        }
                        messageHandler.handleMessage(t)
                        AppMethodBeat.o(11145)
                    }

                    override fun onError(errorCode: Int) {
                        AppMethodBeat.i(11144)
                        // Only sets flags here; the errorCode argument is ignored and the fixed
                        // code "2222" is stored.
                        ChatRoomAbnormalDialog.needRelogin = true//连接不上方式
                        ChatRoomAbnormalDialog.errorCode = "2222"
                        AppMethodBeat.o(11144)
                    }
                })
        }
        AppMethodBeat.o(11146)
    }

    fun removeConnectObserver() {
        AppMethodBeat.i(11146)
        // The handler is released even when there is no room to detach the observer from.
        messageHandler.release()
        (mChatRoomDriver.room)?.let { room ->
            room.getPlugin(ConnectPlugin::class.java)?.setObserver(null)
        }
        AppMethodBeat.o(11146)
    }


    /**
     * If the room or plugin is missing, the message is still built but never sent, and callback is
     * never invoked.
     */
    fun sendMessage(attachment: MsgAttachment, callback: SendMessageCallback? = null) {
        AppMethodBeat.i(11147)
        // The JSONObject constructor throws JSONException if toJson returns malformed text.
        val message = JSONObject(attachment.toJson(false))
            .let {
                ConnectMessage.MessageCreator.fromJson(it)
            }
        (mChatRoomDriver.room)?.let { room ->
            room.getPlugin(ConnectPlugin::class.java)
                ?.sendMessage(message, object : PluginCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(11142)
                        callback?.onSuccess()
                        AppMethodBeat.o(11142)
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        AppMethodBeat.i(11143)
                        callback?.onFailure(errorCode, msg)
                        AppMethodBeat.o(11143)
                    }

                })
        }
        AppMethodBeat.o(11147)
    }

    /**
     * Passes a locally supplied attachment to the same parser, without going through the
     * connection.
     */
    fun handleAttachment(attachment: MsgAttachment) {
        AppMethodBeat.i(11149)
        messageHandler.parseCustomMessage(attachment)
        AppMethodBeat.o(11149)
    }

    fun addMessageConsumer(messageConsumer: MessageConsumer<MsgAttachment>) {
        AppMethodBeat.i(11150)
        messageHandler.setMessageConsumer(messageConsumer)
        AppMethodBeat.o(11150)
    }

    /**
     * 消息发送回调
     */
    interface SendMessageCallback {
        /**
         * 消息发送成功
         */
        fun onSuccess()

        /**
         * 消息发送失败
         * @param errorCode Int
         * @param msg String
         */
        fun onFailure(errorCode: Int, msg: String?)
    }

    /**
     * 消息消费者
     */
    interface MessageConsumer<T> {
        /**
         * 服务器返回的自定义消息
         * @param message T
         */
        fun onMessage(message: T)
    }
}
