/*
 * Wraps a mutable list of strings, kept in insertion order.
 */
package com.elralix.chatroom.main

data class GuardGroupAvatarList(
        val list: MutableList<String>
)
