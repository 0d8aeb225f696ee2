/*
 * Keeps a single observer registered with IMMessageManager that forwards emoticon text messages to
 * a replaceable callback. attachCallback creates the instance if none exists, swaps in the
 * callback and registers it again. reset unregisters the instance and drops it, so the next attach
 * builds a new one.
 */
package com.ixrovio.live.liveroom.chatcontainer.emoticon

import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager

/**
 * Description ：会话表情消息观察者，将消息转交给回调
 *
 */
class LinkEmoticonManager : IMEmoticonMessageObserver() {
    //收到表情消息时的回调
    var callback: ((CRoomTextMessage) -> Unit)? = null

    override fun onEmoticonMessage(cRoomTextMessage: CRoomTextMessage) {
        // With no callback set, the message is dropped.
        callback?.invoke(cRoomTextMessage)
    }

    companion object {
        private var instance: LinkEmoticonManager? = null

        fun getInstance(): LinkEmoticonManager? {
            return instance
        }

        fun attachCallback(callback: ((CRoomTextMessage) -> Unit)?): LinkEmoticonManager {
            if (getInstance() == null) {
                setInstance(LinkEmoticonManager())
            }
            getInstance()?.callback = callback
            IMMessageManager.apply {
                // The instance is removed before it is added, so repeated attach calls do not
                // stack registrations through this path.
                removeObserver(getInstance())
                addObserver(getInstance())
            }
            // The cast holds because an instance was set earlier in this call.
            return getInstance() as LinkEmoticonManager
        }

        fun reset() {
            IMMessageManager.removeObserver(getInstance())
            getInstance()?.callback = null
            // After reset, getInstance returns null until attachCallback runs again.
            setInstance(null)
        }

        fun setInstance(instance: LinkEmoticonManager?) {
            this.instance = instance
        }
    }
}
