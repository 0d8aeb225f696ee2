/*
 * Container that hosts AllMessageComponent and passes incoming room chat messages to it. It
 * registers with IMMessageManager as an observer in onCreate and unregisters in onDestroy, so
 * messages arrive only between those two calls. Orientation changes are ignored.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.streaming.screen.room.container.middlecontainer.message.AllMessageComponent
import com.ixrovio.streaming.screen.room.container.middlecontainer.message.MessageComponent

class MiddleContainer : BaseContainer(), IMMessageManager.IMMessageObserver {

    override fun components(): MutableList<Class<out BaseComponent>> {
        return mutableListOf(AllMessageComponent::class.java)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onCreate() {
        super.onCreate()
        IMMessageManager.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        IMMessageManager.removeObserver(this)
    }

    /**
     * Only the message list from the pair is passed on, copied into a new mutable list, and the
     * Long is dropped. Components that are not a MessageComponent receive nothing.
     */
    override fun onMessageComing(data: Pair<Long, List<CRoomMessage>>) = mComponents.forEach {
        if (it is MessageComponent) it.onMessageComing(data.second.toMutableList())
    }
}
