/*
 * Holds the data for one floating banner in the room. It is built from constructor values, and
 * mutable fields for id, queue priority, styling and the source message are set after
 * construction. Many read-only properties only expose constructor values under other names, so
 * several names read the same value. For example, isHideArrow, isFinished and isRecorded all
 * return filterNavigation.
 */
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
        val giftCount: Int = 0,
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
    /**
     * hitIndex maps a null hitCount to 0; hitCount defaults to 0 but a caller can pass null.
     */
    val hitIndex get() = hitCount ?: 0
    val uid get() = userId
    val traceId get() = tid
    /**
     * displayDuration and duration both return stayTime unchanged, and stayTime defaults to 5000.
     */
    val displayDuration get() = stayTime
    val duration get() = stayTime
    val md5 get() = backgroundMd5
    val nickname get() = userName
    val roomId get() = liveRoomId
    val scheme get() = navigationPath
    /**
     * nobleName flattens content to a plain String, which drops any spans; richContent returns
     * content as it is.
     */
    val nobleName get() = content?.toString()
    val pretendName get() = pendantName
    val pretendCategory get() = pendantType
    val pretendCount get() = days
    val receiverName get() = targetName
    val rewardMultiLinkInfo get() = multiLinkInfo
    val avatarUrl get() = avatar
    val level get() = currentLevel
    val richContent get() = content
    // 不能跳转（已在该直播间等）时不显示箭头和前往按钮
    val isHideArrow get() = filterNavigation
    val isFinished get() = filterNavigation
    val isRecorded get() = filterNavigation
    var msgId: String? = null
    var localTime: Long = 0
    var priority: Int = 0               // 排队优先级，大的先展示
    var nobleLevel: Int? = 0
    var openType: Int? = 0
    var specialSources: List<SpecialSource> = emptyList()
    var imagePath: String? = null           // 升级公告的勋章图
    var levelBText: String? = null          // 升级公告 B 样式的资源
    var gradientColors: List<Int>? = null   // 升级公告 A 样式的渐变色
    var goLookText: String? = null          // 抢头条公告的"去看看"文案
    // 有特效背景时才加载
    val isShowEffect get() = specialType != null
    // 生成公告的消息，在下一个直播间重放时使用
    var source: AbsCRoomMessage? = null

    fun toMessage(): AbsCRoomMessage? = source

    /**
     * Both uid getters return an empty string instead of null.
     */
    fun getReceiverUid() = targetId.orEmpty()

    fun getSenderUid() = userId.orEmpty()

    /**
     * Returns an empty string when there is no gift message or its giftType is null, and otherwise
     * the type as text, so 3 becomes "3".
     */
    fun getGiftType() = giftMessage?.giftType?.toString().orEmpty()
}
