package com.ixrovio.live.liveroom.dialogcontainer.usercard

/**
 * 用户资料卡礼物墙信息：礼物墙、图鉴、荣誉殿堂、挂件和周展厅入口
 */
data class LiveGiftWallInfo(
    var uid: String? = null,
    var giftWallInfo: GiftWallInfo? = null,
    var pictorialInfo: PictorialInfo? = null,
    var honorPictorialInfo: LiveHonorPicInfo? = null,
    var pendantInfo: LivePendantInfo? = null,
    var weekShowroomInfo: LiveWeekShowRoomInfo? = null
)

/**
 * 周展厅：已点亮数、总数和跳转scheme
 */
data class LiveWeekShowRoomInfo(
    val lightCount: Int? = 0,
    val totalCount: Int? = 0,
    val scheme: String? = null
)
