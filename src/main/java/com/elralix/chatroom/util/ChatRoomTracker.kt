/*
 * Sends click tracking events for a single fixed page id, each tagged with the current chat room
 * id read from the ChatRoomDriver instance. The three methods differ only in how extra parameters
 * are added beside roomId.
 */
package com.elralix.chatroom.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId
import com.velvatra.tracker.YppTracker

object ChatRoomTracker {

    private const val pageId = "PageId-58F7722D"

    @JvmStatic
    fun trackElement(elementId: String) {
        AppMethodBeat.i(14891)
        // Falls back to an empty room id when there is no driver instance.
        val roomId = ChatRoomDriver.getInstance()?.getRoomId() ?: ""
        YppTracker.trackClickWithParams(elementId, pageId, hashMapOf("roomId" to roomId))
        AppMethodBeat.o(14891)
    }

    @JvmStatic
    fun trackElementWithExt(elementId: String, extKey: String, extValue1: String?) {
        AppMethodBeat.i(14892)
        val roomId = ChatRoomDriver.getInstance()?.getRoomId() ?: ""
        YppTracker.trackClickWithParams(
            elementId, pageId, hashMapOf("roomId" to roomId, extKey to (extValue1 ?: ""))
        )
        AppMethodBeat.o(14892)
    }

    @JvmStatic
    fun trackElementWithMap(elementId: String, ext: Map<String, String>) {
        AppMethodBeat.i(14893)
        val roomId = ChatRoomDriver.getInstance()?.getRoomId() ?: ""
        val map = hashMapOf("roomId" to roomId)
        // An ext entry keyed "roomId" overwrites the room id read above.
        map.putAll(ext)
        YppTracker.trackClickWithParams(elementId, pageId, map)
        AppMethodBeat.o(14893)
    }
}
