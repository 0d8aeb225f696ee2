/*
 * Parcelable holder for a guess title, which may be null, and a nullable betting flag defaulting
 * to false; describeContents always returns zero.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GuessInfo(
        var title: String?,
        var isBetting: Boolean? = false) : Parcelable {

    /**
     * Returns zero, so the parcel is reported as holding no file descriptors.
     */
    override fun describeContents(): Int {
        AppMethodBeat.i(25299)
        AppMethodBeat.o(25299)
        return 0
    }
}
