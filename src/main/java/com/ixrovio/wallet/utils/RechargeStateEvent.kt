/*
 * Parcelable data with a boolean state and a Long diamond total, defaulting to false and 0.
 * @Parcelize generates parcel code from these constructor properties, and toString prints both.
 */
package com.ixrovio.wallet.utils

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RechargeStateEvent(var state: Boolean = false, var totalDiamond: Long = 0) : Parcelable {

    init {
        AppMethodBeat.i(18574)
        AppMethodBeat.o(18574)
    }

    override fun toString(): String {
        AppMethodBeat.i(18577)
        val realToString = "RechargeStateEvent(state=$state, totalDiamond=$totalDiamond)"
        AppMethodBeat.o(18577)
        return realToString
    }

}
