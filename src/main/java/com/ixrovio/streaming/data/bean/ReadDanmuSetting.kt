/*
 * Holds the bullet-comment reading switch and level, with the defaults true and 1. Parcelling
 * sends only a presence marker, and CREATOR turns that marker back into a new instance or into
 * null.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 文件功能：接受弹幕
 */
class ReadDanmuSetting() : Parcelable {
    var read_danmu: Boolean = true
    var danmu_level: Int = 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 879, 0).isSupported) {
            return
        }
        AppMethodBeat.i(62026)
        // Only the marker 1 is written, not read_danmu or danmu_level, so the receiver gets the
        // default values true and 1.
        parcel.writeInt(1)
        AppMethodBeat.o(62026)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReadDanmuSetting> {
            override fun createFromParcel(parcel: Parcel): ReadDanmuSetting? {
                val dispatch = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 878, 0)
                if (dispatch.isSupported) {
                    return dispatch.result as ReadDanmuSetting?
                }
                AppMethodBeat.i(62017)
                // A marker of 0 gives null, which the nullable return type allows; any other value
                // gives a fresh default instance.
                val readDanmuSetting = if (parcel.readInt() == 0) null else ReadDanmuSetting()
                AppMethodBeat.o(62017)
                return readDanmuSetting
            }

            override fun newArray(size: Int): Array<ReadDanmuSetting?> {
                return arrayOfNulls(size)
            }
        }
    }
}
