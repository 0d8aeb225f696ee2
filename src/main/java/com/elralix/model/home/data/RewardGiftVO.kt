/*
 * Immutable snapshot of a user's cash and diamond balances that can cross Android component
 * boundaries through Parcelable. writeToParcel writes the seven fields and the Parcel constructor
 * reads them back in the same order, so reordering or adding a field on only one side shifts every
 * later value.
 */
package com.elralix.model.home.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class RewardGiftVO(
    val userId: String,             // 用户id
    val cashStatus: Int,            // 提现功能开关
    val diamondStatus: Int,         // 打赏功能开关
    val cashBalance: String,        // 用户现金余额
    val diamondAmount: Long,        // 用户钻石余额
    val consumeDiamond: Long,       // 消费钻石数
    val balance: Long
) : Parcelable {

    /**
     * The !! calls throw NullPointerException if the parcel holds a null string at either string
     * position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeInt(cashStatus)
        parcel.writeInt(diamondStatus)
        parcel.writeString(cashBalance)
        parcel.writeLong(diamondAmount)
        parcel.writeLong(consumeDiamond)
        parcel.writeLong(balance)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR, the static field the Android framework looks up to rebuild instances and
     * arrays.
     */
    companion object CREATOR : Parcelable.Creator<RewardGiftVO> {
        override fun createFromParcel(parcel: Parcel): RewardGiftVO {
            return RewardGiftVO(parcel)
        }

        override fun newArray(size: Int): Array<RewardGiftVO?> {
            return arrayOfNulls(size)
        }

    }
}
