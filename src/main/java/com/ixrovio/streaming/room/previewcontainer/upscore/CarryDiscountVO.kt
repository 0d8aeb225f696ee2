/*
 * Holds a discount status, a price text and a guide text, and moves them through an Android
 * Parcel. writeToParcel and createFromParcel must keep the same field order: a presence flag, then
 * the status if present, then the two strings.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @description 捞人减免
 *
 * @param discountStatus 减免状态：0- 无折扣 1-有折扣
 * @param discountPrice 减免说明
 * @param guide 主播引导文案
 */
class CarryDiscountVO constructor(
    var discountStatus: Int?,
    var discountPrice: String?,
    var guide: String?
) : Parcelable {
    companion object {
        /**
         * These are the values for discountStatus. A null status survives a parcel round trip as
         * null, not as DISCOUNT_CLOSE.
         */
        const val DISCOUNT_CLOSE = 0
        const val DISCOUNT_OPEN = 1

        @JvmField
        val CREATOR: Parcelable.Creator<CarryDiscountVO> = object : Parcelable.Creator<CarryDiscountVO> {
            override fun createFromParcel(parcel: Parcel): CarryDiscountVO {
                // A supported dispatch result replaces the whole read; otherwise the fields are
                // read in the order writeToParcel wrote them.
                val result = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 2824, 0)
                if (result.isSupported) {
                    return result.result as CarryDiscountVO
                }
                return AppMethodBeat.i(97406).run {
                    CarryDiscountVO(
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        parcel.readString(),
                        parcel.readString()
                    ).also { AppMethodBeat.o(97406) }
                }
            }

            override fun newArray(size: Int): Array<CarryDiscountVO?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, java.lang.Integer.valueOf(flags)), this, false, 2825, 0).isSupported) {
            return
        }
        AppMethodBeat.i(97412)
        // Example: status 1 writes 1 then 1, while null writes only 0, so the reader's flag check
        // knows whether a second int follows.
        discountStatus?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(discountPrice)
        parcel.writeString(guide)
        AppMethodBeat.o(97412)
    }
}
