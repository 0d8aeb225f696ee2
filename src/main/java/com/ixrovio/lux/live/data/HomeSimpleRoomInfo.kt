package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 首页列表里的一个直播间：内容类型、直播间信息和推荐跟踪码
 */
@Parcelize
data class HomeSimpleRoomInfo(
    /**
     * 内容类型，2 为另一种列表样式
     */
    var contentType: Int? = null,
    var liveRoomInfoVO: LiveRoomInfo? = null,
    var recTrackInfo: String? = null,
    var itemType: Int = 0,
    /** 所在模块，由列表组装时写入 */
    var moduleId: String? = null,
    /** 轮播推荐卡片的内容 */
    var carouselRecommendInfoVO: CarouselRecommendInfo? = null
) : Parcelable
