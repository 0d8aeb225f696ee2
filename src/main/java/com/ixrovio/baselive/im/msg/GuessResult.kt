/*
 * Parcelable holder for a guess outcome's title, description and amount, all kept as non-null
 * strings; describeContents always returns zero.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GuessResult(var title: String, var desc: String, var amount: String) : Parcelable {

    override fun describeContents(): Int {
        AppMethodBeat.i(25309)
        AppMethodBeat.o(25309)
        return 0
    }
}
