/*
 * Holds the three TTS service values, secretId, secretKey and appId, used by the read-aloud
 * configuration. Parcelling follows the same marker scheme as the sibling beans: one int 1 is
 * written and one int is read. PatchDispatcher.dispatch is checked first in both directions.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

//  消息朗读TTS配置类
class MessageReadTTSConfigBean : Parcelable {

    /**
     * These start as empty strings but are nullable, so readers should handle both empty and null.
     */
    var secretId: String? = ""
    var secretKey: String? = ""
    var appId: String? = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf(parcel, flags),
                this,
                false,
                829,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(58626)
        // Only a presence marker is written; the credentials are not parcelled
        parcel.writeInt(1)
        AppMethodBeat.o(58626)
    }

    companion object CREATOR : Parcelable.Creator<MessageReadTTSConfigBean> {
        override fun createFromParcel(parcel: Parcel): MessageReadTTSConfigBean? {
            val result = PatchDispatcher.dispatch(
                arrayOf<Any>(parcel),
                this,
                false,
                828,
                0
            )
            if (result.isSupported) {
                return result.result as MessageReadTTSConfigBean?
            }
            AppMethodBeat.i(58576)
            // A non-zero marker returns a bean with the three strings at their empty defaults; 0
            // returns null.
            val bean = if (parcel.readInt() != 0) MessageReadTTSConfigBean() else null
            AppMethodBeat.o(58576)
            return bean
        }

        override fun newArray(size: Int): Array<MessageReadTTSConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
