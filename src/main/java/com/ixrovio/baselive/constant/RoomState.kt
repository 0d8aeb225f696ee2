/*
 * Closed set of room states: reset, enter and exit each carry a WhereType, and refresh carries
 * refresh, room and live types.
 */
package com.ixrovio.baselive.constant

sealed class RoomState {

    data class RESET(val whereType: WhereType) : RoomState()

    data class ENTER(val whereType: WhereType) : RoomState()

    data class EXIT(val whereType: WhereType) : RoomState()

    data class REFRESH(val refreshType: RefreshType, val roomType: RoomType, val liveType: LiveType) : RoomState()
}
