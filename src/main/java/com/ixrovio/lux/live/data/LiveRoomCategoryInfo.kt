package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 直播间分类信息：一级和三级分类
 */
@Parcelize
data class LiveRoomCategoryInfo(
    var topCategoryId: String? = null,
    var thirdCategoryId: String? = null
) : Parcelable
