/*
 * Carries a seat ID, a seat type and a bottom-seat flag; the prompt defaults to null.
 */
package com.elralix.chatroom.main

data class CRoomUpSeatModel(
    var isBottomSeat: Boolean,
    var seatID: String,
    var seatType: String,
    var seatPrompt: String? = null
)
