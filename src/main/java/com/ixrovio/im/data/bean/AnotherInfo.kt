/*
 * Packs a uid and a nested AnotherUser into a Parcel and rebuilds them. The write puts the uid
 * string first and then lets the nested user append its own fields. The Creator reads in that same
 * order and hands the rest of the stream to AnotherUser.CREATOR.
 */
package com.ixrovio.im.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class AnotherInfo(val uid:String,val anotherUser:AnotherUser): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A dispatch result that reports isSupported skips the normal write entirely.
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 9629, 0).isSupported) {
            return
        }
        AppMethodBeat.i(13953)
        parcel.writeString(this.uid)
        this.anotherUser.writeToParcel(parcel, 0)
        AppMethodBeat.o(13953)
    }

    override fun describeContents(): Int {
        return 0
    }
    class Creator: Parcelable.Creator<AnotherInfo> {
        public override fun createFromParcel(parcel: Parcel): AnotherInfo {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 9628, 0)
            if (result.isSupported) {
                return result.result as AnotherInfo
            }
            AppMethodBeat.i(13941)
            // Kotlin evaluates arguments left to right, so the uid is read before the nested user
            // consumes its fields.
            val info = AnotherInfo(parcel.readString(), AnotherUser.CREATOR.createFromParcel(parcel))
            AppMethodBeat.o(13941)
            return info
        }

        public override fun newArray(i: Int): Array<AnotherInfo?> {
            val array = arrayOfNulls<AnotherInfo>(i)
            return array
        }
    }

    companion object {
        @JvmField

        val CREATOR: Parcelable.Creator<AnotherInfo> = Creator()
    }
}
