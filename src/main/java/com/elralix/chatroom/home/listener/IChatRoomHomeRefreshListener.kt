/*
 * Declares one no-argument callback, onRefresh2, that implementers must supply.
 */
package com.elralix.chatroom.home.listener

interface IChatRoomHomeRefreshListener {
    fun onRefresh2()
}
