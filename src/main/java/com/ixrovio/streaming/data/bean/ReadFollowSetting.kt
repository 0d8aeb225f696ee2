/*
 * Holds the follow-reminder switch, which defaults to true. writeToParcel sends only a presence
 * marker. createFromParcel turns a non-zero marker into a new default instance and a zero marker
 * into null.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 文件功能：关注提醒
 */
class ReadFollowSetting() : Parcelable {
    var read_follow: Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 881, 0).isSupported) {
            return
        }
        AppMethodBeat.i(62040)
        // read_follow itself is not written, so an unparcelled object always starts with
        // read_follow = true.
        parcel.writeInt(1)
        AppMethodBeat.o(62040)
    }

    /**
     * A companion object named CREATOR is compiled to a static CREATOR field on ReadFollowSetting,
     * which is where Parcelable lookup expects it.
     */
    companion object CREATOR : Parcelable.Creator<ReadFollowSetting> {
        override fun createFromParcel(parcel: Parcel): ReadFollowSetting? {
            val dispatch = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 880, 0)
            if (dispatch.isSupported) {
                return dispatch.result as ReadFollowSetting?
            }
            AppMethodBeat.i(62035)
            val readFollowSetting = if (parcel.readInt() == 0) null else ReadFollowSetting()
            AppMethodBeat.o(62035)
            return readFollowSetting
        }

        override fun newArray(size: Int): Array<ReadFollowSetting?> {
            return arrayOfNulls(size)
        }
    }
}
