/*
 * Broadcasts every board message to registered interceptors. On create it provides an Interceptors
 * registry to the container, each message goes to every entry in it, and destroy removes the
 * registry.
 */
package com.elralix.chatroom.main.common

import android.view.ViewGroup
import com.elralix.chatroom.main.BoardMessage
import com.velvatra.pattern.Container

class InterceptorBoard(container: Container): ChatRoomBoard(container) {

    override fun setup(root: ViewGroup?) {}

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        // Accepts all message types so that interceptors see the full stream.
        return true
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        // If no registry can be acquired, the safe calls skip forwarding and the message is
        // dropped.
        val interceptors = acquire(Interceptors::class.java)
        interceptors?.list?.forEach {
            it.intercept(msgType, msg)
        }
    }

    override fun onCreate() {
        super.onCreate()
        provide(Interceptors())
    }

    override fun onDestroy() {
        super.onDestroy()
        remove(Interceptors::class.java)
    }
}
