package com.ixrovio.lux.live.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 首页轮播推荐卡片：主题、轮播间隔（秒）、角标图和轮播的主播列表
 */
@Parcelize
data class CarouselRecommendInfo(
    var theme: String? = null,
    var intervalSeconds: Float? = null,
    var coverFrameUrl: String? = null,
    var liveRoomIdList: List<String>? = null,
    var carouselAnchorInfoList: List<CarouselAnchorInfo>? = null
) : Parcelable

/**
 * 轮播里的一个主播：竖版封面、头像、跳转 scheme 和直播类型（2、3 为语音）
 */
@Parcelize
data class CarouselAnchorInfo(
    var liveRoomId: String? = null,
    var topCategoryId: String? = null,
    var thirdCategoryId: String? = null,
    var scheme: String? = null,
    var coverImgUrlOfVertical: String? = null,
    var anchorAvatar: String? = null,
    var liveType: Int? = null
) : Parcelable
