package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 首页 banner：图片、跳转地址和内容 id
 */
@Parcelize
data class LiveBannerInfo(
    var imgUrl: String? = null,
    var targetUrl: String? = null,
    var appkitContentId: String? = null
) : Parcelable
