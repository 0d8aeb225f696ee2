/*
 * Carries one Boolean, conversed, through a Parcel as a single int and rebuilds it in the Creator.
 */
package com.ixrovio.im.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class ContactChatState(val conversed:Boolean) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A supported dispatch result returns before anything is written, so this object adds
        // nothing to the parcel.
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 9637, 2).isSupported) {
            return
        }
        AppMethodBeat.i(14077)
        // True is stored as 1 and false as 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (this.conversed) 1 else 0)
        AppMethodBeat.o(14077)
    }

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator:Parcelable.Creator<ContactChatState>{
        public override fun createFromParcel(parcel: Parcel): ContactChatState {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 9636, 0)
            if (result.isSupported) {
                return result.result as ContactChatState
            }
            AppMethodBeat.i(14066)
            val state = ContactChatState(
                parcel.readInt()!=0
            )
            AppMethodBeat.o(14066)
            return state
        }

        public override fun newArray(i: Int): Array<ContactChatState?> {
            // Allocates i slots, all null.
            val array = arrayOfNulls<ContactChatState>(i)
            return array
        }
    }
    companion object {
        @JvmField

        val CREATOR: Parcelable.Creator<ContactChatState> = Creator()
    }
}
