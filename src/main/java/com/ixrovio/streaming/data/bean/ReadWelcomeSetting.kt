/*
 * Holds the entry-notice reading switch and its level, which default to true and 1. writeToParcel
 * sends only a presence marker. The companion CREATOR maps a non-zero marker to a new default
 * instance and a zero marker to null.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 文件功能：类进场提示
 */
class ReadWelcomeSetting() : Parcelable {

    var read_welcome: Boolean = true
    var welcome_danmu_level: Int = 1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 885, 0).isSupported) {
            return
        }
        AppMethodBeat.i(62076)
        // read_welcome and welcome_danmu_level are not written, so the reading side always gets
        // true and 1.
        parcel.writeInt(1)
        AppMethodBeat.o(62076)
    }

    companion object CREATOR : Parcelable.Creator<ReadWelcomeSetting> {
        override fun createFromParcel(parcel: Parcel): ReadWelcomeSetting? {
            val dispatch = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 884, 0)
            if (dispatch.isSupported) {
                return dispatch.result as ReadWelcomeSetting?
            }
            AppMethodBeat.i(62064)
            // Only a marker of 0 gives null, which the nullable return type permits; 1, as written
            // above, gives a fresh instance.
            val readWelcomeSetting = if (parcel.readInt() == 0) null else ReadWelcomeSetting()
            AppMethodBeat.o(62064)
            return readWelcomeSetting
        }

        override fun newArray(size: Int): Array<ReadWelcomeSetting?> {
            return arrayOfNulls(size)
        }
    }
}
