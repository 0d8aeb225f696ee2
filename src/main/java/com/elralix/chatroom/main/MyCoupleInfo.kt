/*
 * Mutable holder for one cpUid string, which can be reassigned after construction.
 */
package com.elralix.chatroom.main

data class MyCoupleInfo(var cpUid: String)
