package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 荣誉成就礼物
 */
@Parcelize
data class GiftHonorItem(
    /**
     * 跟随礼物图片
     */
    val icon: String? = null,
) : Parcelable
