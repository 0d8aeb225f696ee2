package com.ixrovio.gift.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @Desc 道具数据
 */
@Parcelize
data class GiftCellData(val giftId: Int,
                        val giftName: String,
                        val price: Int,
                        val giftImg: String,
                        var select: Boolean ) : Parcelable
