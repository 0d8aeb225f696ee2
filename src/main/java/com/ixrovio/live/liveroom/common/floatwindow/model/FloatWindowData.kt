/*
 * Carries what a floating playback window needs (room, stream source, cover, orientation, optional
 * playback info, window kind and a live-or-replay flag) across Android parcels. CREATOR rebuilds
 * an instance by reading fields in exactly the order writeToParcel writes them, so any added or
 * reordered field must change on both sides together.
 */
package com.ixrovio.live.liveroom.common.floatwindow.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class FloatWindowData(
    val typeId: Int = 0,
    val roomId: String = "",
    val source: String = "",
    val cover: String = "",
    val landscape: Boolean = true,
    val playbackInfo: PlaybackInfo? = null,
    val windowType: Int = 0,
    /**
     * 默认直播
     */
    val isLiving: Boolean = true,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FloatWindowData> {
            override fun createFromParcel(parcel: Parcel): FloatWindowData {
                // When the patch dispatcher reports the call as supported, its result is returned
                // and the normal read below is skipped.
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 4559, 0)
                if (result.isSupported) {
                    return result.result as FloatWindowData
                }
                AppMethodBeat.i(61021);
                // Booleans travel as ints, with nonzero meaning true; the !! on each string holds
                // because writeToParcel only writes the non-null String properties.
                val data = FloatWindowData(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readParcelable(FloatWindowData::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt() != 0
                );
                AppMethodBeat.o(61021);
                return data;
            }

            override fun newArray(size: Int): Array<FloatWindowData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf(parcel, flags),
                this,
                false,
                4560,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(61041);
        parcel.writeInt(typeId)
        parcel.writeString(roomId)
        parcel.writeString(source)
        parcel.writeString(cover)
        parcel.writeInt(if (landscape) 1 else 0)
        // A null playbackInfo is written as a null marker, so the matching readParcelable in
        // CREATOR yields null again.
        parcel.writeParcelable(playbackInfo, flags)
        parcel.writeInt(windowType)
        parcel.writeInt(if (isLiving) 1 else 0)
        AppMethodBeat.o(61041)
    }
}
