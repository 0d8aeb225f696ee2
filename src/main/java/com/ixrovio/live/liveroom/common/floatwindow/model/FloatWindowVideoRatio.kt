/*
 * Describes the video shape of the floating window as width and height (16:9 by default) plus
 * fullScreen and fit flags, and moves it through parcels. CREATOR reads four ints in the same
 * order writeToParcel writes them, so both sides must change together.
 */
package com.ixrovio.live.liveroom.common.floatwindow.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class FloatWindowVideoRatio(
    val width: Int = 16,
    val height: Int = 9,
    val fullScreen: Boolean = false,
    val fit: Boolean = false,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FloatWindowVideoRatio> {
            override fun createFromParcel(parcel: Parcel): FloatWindowVideoRatio {
                // A supported patch dispatch result replaces the whole read.
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 4561, 0)
                if (result.isSupported) {
                    return result.result as FloatWindowVideoRatio
                }
                AppMethodBeat.i(61047);
                // Arguments are read by position: width, height, then fullScreen and fit as ints
                // where any nonzero value is true.
                val ratio =
                    FloatWindowVideoRatio(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                    );
                AppMethodBeat.o(61047);
                return ratio;
            }

            override fun newArray(size: Int): Array<FloatWindowVideoRatio?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // If the dispatcher handles the call, nothing is written here and the parcel is left to
        // that handler.
        if (PatchDispatcher.dispatch(
                arrayOf(parcel, flags),
                this,
                false,
                4562,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(61049);
        parcel.writeInt(width)
        parcel.writeInt(height)
        // Encoded as 1 or 0 to match the != 0 test in createFromParcel.
        parcel.writeInt(if (fullScreen) 1 else 0)
        parcel.writeInt(if (fit) 1 else 0)
        AppMethodBeat.o(61049);
    }
}
