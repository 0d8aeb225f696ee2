/*
 * Callback interface that receives an integer time value through onTick.
 */
package com.elralix.chatroom.ui.room.listener

interface RedPacketTimerListener {
    fun onTick(time: Int)
}
