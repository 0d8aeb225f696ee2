/*
 * Package-level accessors that the gift view models use to reach the current room's driver and
 * container.
 */
@file:JvmName("BasePresentViewModelKt")

package com.elralix.chatroom.main.gift

import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver

fun getCurrentDriver(): ChatRoomDriver? = ChatRoomDriver.instance

fun getCurrentContainer(): ChatRoomContainer? = ChatRoomDriver.instance?.container
