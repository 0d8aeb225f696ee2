/*
 * Immutable holder of one on/off flag, equal whenever the flags match.
 */
package com.elralix.chatroom.main

data class WhiteListSwitchStatus(
    val status: Boolean
)
