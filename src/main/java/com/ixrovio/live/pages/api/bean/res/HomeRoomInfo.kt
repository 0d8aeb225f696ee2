package com.ixrovio.live.pages.api.bean.res

import com.ixrovio.live.liveroom.common.data.bean.RedPacketBaseInfoBean

/**
 * 首页列表里的一个直播间：进房 scheme 与拉流地址、主播、分类与封面角标；status 0 为未开播，direction 非 0 为横屏
 */
data class HomeRoomInfo(
    var liveRoomId: String? = null,
    var anchorId: String? = null,
    var anchorUid: String? = null,
    var anchorNickName: String? = null,
    var anchorAvatar: String? = null,
    var title: String? = null,
    var scheme: String? = null,
    var pullUrl: String? = null,
    var status: Int = 0,
    var liveType: Int = 0,
    var direction: Int = 0,
    var liveCategoryId: String? = null,
    var categoryName: String? = null,
    var coverImgSmall: String? = null,
    var coverFrame: String? = null,
    var customLabel: String? = null,
    var markIcon: String? = null,
    var tagImg: String? = null,
    var themeColor: String? = null,
    var hotValue: Long? = null,
    var accompanyInfo: AccompanyBaseVO? = null,
    var redpacketInfo: RedPacketBaseInfoBean? = null
)
