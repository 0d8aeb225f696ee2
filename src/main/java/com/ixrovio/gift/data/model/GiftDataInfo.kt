package com.ixrovio.gift.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * desc: 礼物信息
 */
@Parcelize
data class GiftDataInfo(val giftList: List<GiftCellData>) : Parcelable
