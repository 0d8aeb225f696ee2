/*
 * Wraps a copy-on-write list, so readers can iterate while messages are added.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.im.message.CRoomMessage
import java.util.concurrent.CopyOnWriteArrayList

data class CRoomMessageList(val messages: CopyOnWriteArrayList<CRoomMessage>)
