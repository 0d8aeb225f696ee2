package com.ixrovio.baselive.im.msg

/**
 * 直播间飘屏公告（礼物飘屏、红包、贵族、装扮等），由带公告的消息 buildNotice 生成
 */
class LiveRoomNotification(
        val type: NoticeType,
        val batchId: String? = null,
        val userId: String? = null,          // 发送方 uid
        val userName: String? = null,
        val targetId: String? = null,        // 接收方 uid
        val targetName: String? = null,
        val giftId: String? = null,
        val giftCount: Int? = 0,
        val hitCount: Int? = 0,
        val giftIcon: String? = null,
        val background: String? = null,
        val backgroundMd5: String? = null,
        val specialType: SpecialType? = null,
        val giftMessage: GiftRewardMessage? = null,
        val navigationPath: String? = null,
        val liveRoomId: String? = null,
        val topCategoryId: String? = null,
        val avatar: String? = null,
        val stayTime: Long = 5000L,
        val levelChanged: Boolean = false,
        val tid: String? = null,
        val needReport: Boolean = false,
        val noticeType: String? = null,      // 生成公告的消息 type
        val filterNavigation: Boolean = false,
        val multiLinkInfo: RewardMultiLinkInfo? = null,
        val secret: Boolean? = false,
        val content: CharSequence? = null,
        val templateId: String? = null,
        val anchorName: String? = null,
        val currentLevel: Int? = 0,
        val pendantName: String? = null,
        val pendantType: String? = null,
        val days: String? = null,
        val backgroundImg: String? = null
) {
    // 点击时已划出的公告不再响应
    var isDismissed = false
    val hitIndex get() = hitCount ?: 0
    val uid get() = userId
    val traceId get() = tid
    val displayDuration get() = stayTime
}
