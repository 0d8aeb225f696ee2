/*
 * Parcelable wrapper for a single int status that defaults to 0. writeToParcel writes that one
 * int, and Creator.createFromParcel reads one int back into the constructor, so the two stay
 * symmetric. CREATOR is assigned a Creator in the companion init.
 */
package com.ixrovio.login.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class YouthModelInfo (
        var youthModeStatus: Int = 0): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // If the dispatch result reports isSupported, the method returns before writing.
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, Integer.valueOf(flags)), this, false, 11260, 0).isSupported) {
            return
        }
        AppMethodBeat.i(15795)
        parcel.writeInt(youthModeStatus)
        AppMethodBeat.o(15795)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YouthModelInfo>

        init {
            AppMethodBeat.i(15798)
            CREATOR = Creator()
            AppMethodBeat.o(15798)
        }
    }

    class Creator : Parcelable.Creator<YouthModelInfo> {
        override fun createFromParcel(parcel: Parcel): YouthModelInfo {
            // A supported dispatch returns its cast result instead of reading the parcel.
            var patchProxyResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 11259, 0)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as YouthModelInfo
            }
            AppMethodBeat.i(15783)
            val youthModelInfo = YouthModelInfo(
                    parcel.readInt()
            )
            AppMethodBeat.o(15783)
            return youthModelInfo
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<YouthModelInfo?> {
            return arrayOfNulls(size)
        }
    }
}
