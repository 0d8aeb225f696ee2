/*
 * Carries the caller's own mutable listener set, so outside changes show here.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.ui.room.listener.RedPacketTimerListener

data class RedPacketTimerListenerList(val listeners: MutableSet<RedPacketTimerListener>)
