/*
 * Describes one game seat as a Parcelable data class. Every field is nullable with a default, and
 * equality and hashing cover all four.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GameBaseSeatInfo(
    val isAnchor: Boolean? = false, // def false
    val seatId: Int? = 0, //座位id ,def 0
    val state: Int? = 0, // def 0
    val seatNo: Int? = 0 //座位号 ,def 0
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameBaseSeatInfo) return false

        if (isAnchor != other.isAnchor) return false
        if (seatId != other.seatId) return false
        if (state != other.state) return false
        if (seatNo != other.seatNo) return false

        return true
    }

    override fun hashCode(): Int {
        // On a null receiver Kotlin's hashCode returns 0, so a null seatId and a seatId of 0 hash
        // alike yet are not equal.
        var result = isAnchor.hashCode()
        result = 31 * result + seatId.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + seatNo.hashCode()
        return result
    }
}
