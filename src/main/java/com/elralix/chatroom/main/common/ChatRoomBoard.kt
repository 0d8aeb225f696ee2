/*
 * Adapts the integer-keyed message API of Board to the BoardMessage enum. Subclasses answer in
 * enum terms, the Int overrides turn an incoming number into the constant at that ordinal, and
 * dispatchMessage sends the ordinal back out, so message numbers and enum ordinals must stay in
 * step.
 */
package com.elralix.chatroom.main.common

import com.elralix.chatroom.main.BoardMessage
import com.velvatra.pattern.Board
import com.velvatra.pattern.Container

abstract class ChatRoomBoard: Board {
    constructor(container: Container): super(container)

    abstract fun canHandleMessage(msgType: BoardMessage): Boolean

    abstract fun onReceiveMessage(msgType: BoardMessage, msg: Any?)


    override fun canHandleMessage(msgType: Int): Boolean {
        val msgTypes = BoardMessage.values()
        // A number with no matching constant, such as 7 when the enum has 5 values, returns false
        // instead of indexing past the array.
        return if (msgType < msgTypes.size) {
            canHandleMessage(msgTypes[msgType])
        } else {
            false
        }
    }

    override fun onReceiveMessage(msgType: Int, msg: Any?) {
        val msgTypes = BoardMessage.values()
        // Numbers beyond the enum are dropped without any callback.
        if (msgType < msgTypes.size) {
            onReceiveMessage(msgTypes[msgType], msg)
        }
    }

    fun dispatchMessage(msgType: BoardMessage) {
        // The ordinal is what the Int overrides above decode back into the enum.
        dispatchMessage(msgType.ordinal)
    }

    fun dispatchMessage(msgType: BoardMessage, msg: Any?) {
        dispatchMessage(msgType.ordinal, msg)
    }
}
