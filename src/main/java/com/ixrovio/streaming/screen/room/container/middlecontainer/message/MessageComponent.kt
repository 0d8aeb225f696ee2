/*
 * Declares the contract for room message components: subclasses receive each incoming message
 * batch through onMessageComing.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer.message

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.im.msg.CRoomMessage

abstract class MessageComponent : BaseComponent() {

    abstract fun onMessageComing(messages: MutableList<CRoomMessage>)
}
