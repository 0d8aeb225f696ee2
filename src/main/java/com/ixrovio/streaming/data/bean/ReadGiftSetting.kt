/*
 * Holds the gift-effect reading options: a main switch, a count threshold, a switch for reading
 * when the count is above that threshold, and one more flag. Parcelling sends only a presence
 * marker, and CREATOR rebuilds a default instance or returns null.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 文件功能：礼物动效
 */
class ReadGiftSetting() : Parcelable {
    var read_gift: Boolean = true
    //数量大于(10)
    var gift_value: Int = 10
    //数量大于设置值时读屏
    var read_gift_value_large: Boolean = false
    var read_nengliangbang: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 883, 0).isSupported) {
            return
        }
        AppMethodBeat.i(62056)
        // None of the four fields are written, so the receiver always sees true, 10, false, false.
        parcel.writeInt(1)
        AppMethodBeat.o(62056)
    }


    /**
     * Because the companion object is named CREATOR, it becomes the static CREATOR field that
     * Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<ReadGiftSetting> {
        override fun createFromParcel(parcel: Parcel): ReadGiftSetting? {
            val dispatch = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 882, 0)
            if (dispatch.isSupported) {
                return dispatch.result as ReadGiftSetting?
            }
            AppMethodBeat.i(62044)
            // A zero marker gives null; any other value gives a new instance with the defaults.
            val readGiftSetting = if (parcel.readInt() == 0) null else ReadGiftSetting()
            AppMethodBeat.o(62044)
            return readGiftSetting
        }

        override fun newArray(size: Int): Array<ReadGiftSetting?> {
            return arrayOfNulls(size)
        }
    }
}
