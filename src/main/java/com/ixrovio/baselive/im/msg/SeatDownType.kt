/*
 * Two constants: ordinal 0 for SEAT_DOWN_SELF and 1 for SEAT_DOWN_BY_ANCHOR.
 */
package com.ixrovio.baselive.im.msg

/**
 * 下麦方式：自己下麦，或被主播抱下麦
 */
enum class SeatDownType {
    SEAT_DOWN_SELF,
    SEAT_DOWN_BY_ANCHOR
}
