/*
 * Moves four nullable strings through a Parcel. The strings are written as businessId,
 * businessCode, templateId and messageId, and the Creator passes four successive reads to the
 * constructor by position, so adding or reordering a field means changing both sides together.
 */
package com.ixrovio.im.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p>Description：模版数据类<br></br>
 */
data class BusinessData(
        var businessId: String?,
        var businessCode: String?,
        var templateId: String?,
        var messageId: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 9633, 4).isSupported) {
            return
        }
        AppMethodBeat.i(14018)
        // Parcel.writeString accepts null, so each nullable field round-trips as null too.
        parcel.writeString(this.businessId)
        parcel.writeString(this.businessCode)
        parcel.writeString(this.templateId)
        parcel.writeString(this.messageId)
        AppMethodBeat.o(14018)
    }

    override fun describeContents(): Int {
        return 0
    }
    class Creator: Parcelable.Creator<BusinessData> {
        /**
         * When the dispatch result is supported, its result object is returned as-is and the
         * parcel is not read.
         */
        public override fun createFromParcel(parcel: Parcel): BusinessData {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 9632, 0)
            if (result.isSupported) {
                return result.result as BusinessData
            }
            AppMethodBeat.i(13975)
            val data = BusinessData(parcel.readString(), parcel.readString() ,parcel.readString() , parcel.readString())
            AppMethodBeat.o(13975)
            return data
        }

        public override fun newArray(i: Int): Array<BusinessData?> {
            val array = arrayOfNulls<BusinessData>(i)
            return array
        }
    }
    companion object {
        @JvmField

        val CREATOR: Parcelable.Creator<BusinessData> = Creator()
    }
}
