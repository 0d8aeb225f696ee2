/*
 * Converts compact SEI seat items into full ones; a null list in gives null out.
 */
package com.ixrovio.baselive.extension

import com.ixrovio.baselive.sei.SEIData

/**
 * 短 key 形式的麦位状态转为完整形式
 */
fun List<SEIData.SeatInfoShotSEIItem>?.toSeatInfoItems(): List<SEIData.SeatInfoSEIItem>? {
    return this?.map {
        // Fields are copied by position.
        SEIData.SeatInfoSEIItem(it.i, it.s, it.u, it.sh, it.v, it.lm)
    }
}
