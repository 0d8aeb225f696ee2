/*
 * Gift entry that Android can pass through a Parcel. Every field is read-only except the selection
 * flag. writeToParcel writes the fields in declaration order, and the Parcel constructor reads
 * them back in exactly that order, so the two must change together. CREATOR rebuilds instances
 * through that constructor.
 */
package com.elralix.model.home.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 赠送礼物礼物实体类
 **/
@Keep
data class DubbingGiftVODo(val giftId: String,    //礼物id
                           val giftTitle: String, //礼物标题
                           val giftImg: String,   //礼物图片地址
                           val animation: String, //动画图片地址
                           val giftPrice: Int,    //礼物价格
                           val tagImg: String,    //标签地址
                           var isSelectState: Boolean,  //选中状态，
                           val giftType: Int       //礼物动画类型
) : Parcelable {
    /**
     * The read order must match writeToParcel. Any mismatch shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(31155)
        parcel.writeString(giftId)
        parcel.writeString(giftTitle)
        parcel.writeString(giftImg)
        parcel.writeString(animation)
        parcel.writeInt(giftPrice)
        parcel.writeString(tagImg)
        // A Boolean travels as a byte, 1 or 0. The constructor treats any nonzero byte as true.
        parcel.writeByte(if (isSelectState) 1 else 0)
        parcel.writeInt(giftType)
        AppMethodBeat.o(31155)
    }

    /**
     * Returns 0, so no special objects such as file descriptors are declared.
     */
    override fun describeContents(): Int {
        AppMethodBeat.i(31162)
        AppMethodBeat.o(31162)
        return 0
    }

    /**
     * Named CREATOR so that Android finds it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<DubbingGiftVODo> {
        override fun createFromParcel(parcel: Parcel): DubbingGiftVODo {
            return DubbingGiftVODo(parcel)
        }

        /**
         * The array slots start as null.
         */
        override fun newArray(size: Int): Array<DubbingGiftVODo?> {
            return arrayOfNulls(size)
        }
    }

}
