/*
 * Used by PKLinkSeatInfo as the state of each seat.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

/**
 * PK 连线观众席位状态：空位、已入座、MVP
 */
enum class PKLinkSeatState {
    Empty,
    Seated,
    Mvp
}
