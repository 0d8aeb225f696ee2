/*
 * Holds an alert text, a show flag and a scheme string, and moves them through Android Parcels.
 * writeToParcel writes the three values in field order, with the flag as 1 or 0, and
 * createFromParcel reads them back in that same order. The two methods must stay in step, or the
 * values land in the wrong fields.
 */
package com.ixrovio.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

class YouthInfo(
        var alertText: String,
        var show: Boolean,
        var scheme: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(8006)
        parcel.writeString(alertText)
        parcel.writeInt(if (show) 1 else 0)
        parcel.writeString(scheme)
        AppMethodBeat.o(8006)
    }

    companion object CREATOR : Parcelable.Creator<YouthInfo> {
        init {
            AppMethodBeat.i(8007)
            AppMethodBeat.o(8007)
        }
        override fun createFromParcel(source: Parcel): YouthInfo {
            AppMethodBeat.i(8003)
            // Both strings are forced non-null, so a parcel that holds null for either one throws
            // here.
            val youthInfo = YouthInfo(
                source.readString()!!,
                source.readInt() != 0,
                source.readString()!!
            )
            AppMethodBeat.o(8003)
            return youthInfo
        }

        override fun newArray(size: Int): Array<YouthInfo?> {
            return arrayOfNulls(size)
        }
    }
}
