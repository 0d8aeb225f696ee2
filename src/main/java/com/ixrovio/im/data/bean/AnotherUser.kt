/*
 * Parcels AnotherUser as two strings, anotherUid then avatarFrame, and the Creator reads them back
 * by position in that order. AnotherInfo relies on this layout, since it writes a user inline
 * after its uid and reads it back through CREATOR.
 */
package com.ixrovio.im.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class AnotherUser(val anotherUid: String,val avatarFrame: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 9631, 0).isSupported) {
            return
        }
        AppMethodBeat.i(13970)
        parcel.writeString(this.anotherUid)
        parcel.writeString(this.avatarFrame)
        AppMethodBeat.o(13970)
    }

    override fun describeContents(): Int {
        return 0
    }
    class Creator: Parcelable.Creator<AnotherUser> {
        public override fun createFromParcel(parcel: Parcel): AnotherUser {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 9630, 0)
            if (result.isSupported) {
                return result.result as AnotherUser
            }
            AppMethodBeat.i(13961)
            // The two reads map to the constructor by position, so reversing the write order would
            // silently swap uid and avatar frame.
            val user = AnotherUser(parcel.readString(),parcel.readString())
            AppMethodBeat.o(13961)
            return user
        }

        /**
         * Returns an array of i slots, all null.
         */
        public override fun newArray(i: Int): Array<AnotherUser?> {
            val array = arrayOfNulls<AnotherUser>(i)
            return array
        }
    }

    companion object {
        @JvmField

        val CREATOR: Parcelable.Creator<AnotherUser> = Creator()
    }
}
