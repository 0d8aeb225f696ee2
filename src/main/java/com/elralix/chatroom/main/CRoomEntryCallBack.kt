/*
 * Callback with one method receiving a ChatRoomDriver, possibly null, on room entry.
 */
package com.elralix.chatroom.main

interface CRoomEntryCallBack {
    fun onRoomEntry(driver: ChatRoomDriver?)
}
