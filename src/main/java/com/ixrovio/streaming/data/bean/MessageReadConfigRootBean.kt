/*
 * Groups the whole read-aloud configuration: a uid, a user id, a raw configJson string and a
 * nested TTS config, all null until assigned. It parcels like the other read config beans, writing
 * one int 1 and reading one int back. PatchDispatcher.dispatch is consulted first in both
 * directions, and its result is returned when isSupported.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/** Description:消息朗读总配置类
 *
 */
class MessageReadConfigRootBean : Parcelable {
    var uid: String? = null
    var configJson: String? = null
    var userId: String? = null
    /**
     * Not created on construction, unlike the sub-settings of MessageReadConfigBean, so it stays
     * null until set.
     */
    var ttsConfig: MessageReadTTSConfigBean? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf(parcel, flags),
                this,
                false,
                827,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(58568)
        // Only a presence marker is written; the fields are not parcelled
        parcel.writeInt(1)
        AppMethodBeat.o(58568)
    }

    companion object CREATOR : Parcelable.Creator<MessageReadConfigRootBean> {
        override fun createFromParcel(parcel: Parcel): MessageReadConfigRootBean? {
            val result = PatchDispatcher.dispatch(
                arrayOf<Any>(parcel),
                this,
                false,
                826,
                0
            )
            if (result.isSupported) {
                return result.result as MessageReadConfigRootBean?
            }
            AppMethodBeat.i(58552)
            // A non-zero marker gives an instance with all four fields null; 0 gives null.
            val bean = if (parcel.readInt() != 0) MessageReadConfigRootBean() else null
            AppMethodBeat.o(58552)
            return bean
        }

        override fun newArray(size: Int): Array<MessageReadConfigRootBean?> {
            return arrayOfNulls(size)
        }
    }
}
