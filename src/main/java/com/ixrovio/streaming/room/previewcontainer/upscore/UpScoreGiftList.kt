package com.ixrovio.streaming.room.previewcontainer.upscore

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 可选的上分礼物列表
 */
@Parcelize
data class UpScoreGiftList(
    var giftList: MutableList<UpScoreGift>? = null
) : Parcelable
