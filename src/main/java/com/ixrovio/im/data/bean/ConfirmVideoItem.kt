/*
 * Parcels a nullable Boolean and a message string. One int cannot hold three states, so the
 * Boolean is written as a presence flag, followed by its value only when it is present. The
 * Creator reads the second int only if the flag is nonzero and then reads the string.
 */
package com.ixrovio.im.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class ConfirmVideoItem(var isVisible: Boolean?, var msg: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 9635, 4).isSupported) {
            return
        }
        AppMethodBeat.i(14058)
        // Encoding: true gives the ints 1,1, false gives 1,0, and null gives a lone 0, so a null
        // value takes one int less.
        if (this.isVisible != null) {
            parcel.writeInt(1)
            parcel.writeInt(if ((this.isVisible as Boolean)) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.msg)
        AppMethodBeat.o(14058)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator: Parcelable.Creator<ConfirmVideoItem> {
        public override fun createFromParcel(parcel: Parcel): ConfirmVideoItem {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 9634, 0)
            if (result.isSupported) {
                return result.result as ConfirmVideoItem
            }
            AppMethodBeat.i(14026)
            // The value int is read only inside the branch, so a null entry does not consume the
            // string's slot.
            val item = ConfirmVideoItem(if (parcel.readInt() != 0) parcel.readInt() != 0 else null, parcel.readString())
            AppMethodBeat.o(14026)
            return item
        }

        public override fun newArray(i: Int): Array<ConfirmVideoItem?> {
            val array = arrayOfNulls<ConfirmVideoItem>(i)
            return array
        }
    }
    companion object{

        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmVideoItem> = Creator()
    }
}
