package com.ixrovio.livecommon.link.entity

import com.ixrovio.baselive.utils.StringSpecialUtil

/**
 * 多人连麦麦位的展示模型，由麦位信息（LinkMultiSeatInfo）或申请用户信息转换而来
 */
data class LinkMultiSeatModel(
    var linkSessionId: String? = null,
    var seatNumber: Int? = null,
    /** 上麦（或申请）至今的秒数 */
    var startTime: Long? = null,
    var nickName: String? = null,
    var uid: String? = null,
    var score: Int? = null,
    var state: Int? = null,
    var isAnchor: Boolean? = null,
    var emojiIcon: String? = null,
    var identity: Int? = null,
    var tag: String? = null,
    var tagBaseImgL: String? = null,
    var tagBaseImgS: String? = null,
    var canReward: Boolean? = null,
    /** 离开麦位后的倒计时秒数 */
    var countDownSeconds: Int? = null,
    var secret: Boolean? = null,
    var avatar: String? = null,
    var avatarFrame: String? = null,
    var liveRoomId: String? = null,
    var mediaType: Int? = null,
    var inviteTime: Long? = null,
    var linkMode: Int? = null,
    var isFollow: Boolean? = null
) {
    /** 麦上音量，0 时按静音展示 */
    var volume: Int? = null
    /** 闭麦：1 闭麦，0 开麦 */
    var shut: Int? = null
    val isShutMic: Boolean get() = shut == 1
    /** 打赏时是否选中该麦位 */
    var select: Boolean? = null
    /** 断开后多久被踢下麦（秒） */
    var breakTimeCountDown: Int? = null
    var showSimulateUpMic: Boolean = false
    /** 麦位展示类型，见 LinkMultiShowType */
    var showType: Int? = null
    /** 进入子房间成功后提示“已加入” */
    var needToast: Boolean? = null

    /** 已在麦上（状态 3） */
    fun onSeat(): Boolean = state == 3

    /** 真实在麦上：状态 3 且不是模拟上麦 */
    fun realOnSeat(): Boolean = onSeat() && !showSimulateUpMic

    /** 下麦：清空麦上用户的数据，状态回到空麦位（2） */
    fun unSeatReset() {
        linkSessionId = null
        startTime = null
        nickName = null
        uid = null
        score = null
        state = 2
        isAnchor = null
        emojiIcon = null
        identity = null
        canReward = null
        countDownSeconds = null
        secret = null
        avatar = null
        avatarFrame = null
        liveRoomId = null
        mediaType = null
        inviteTime = null
        isFollow = null
        volume = null
        shut = null
        breakTimeCountDown = null
        showSimulateUpMic = false
    }

    var nickname: String?
        get() = nickName
        set(value) {
            nickName = value
        }

    fun hasCanReward(): Boolean = canReward == true

    /** 昵称；自己开启神秘人时带上自己的标记 */
    fun nicknameSecret(): String = StringSpecialUtil.formatUserName(nickName, secret, uid) ?: ""

    /** 麦位名：1 号麦是房主，其余为 N号麦位 */
    fun toSeatNum(): String = if (seatNumber == 1) "房主" else "${seatNumber}号麦位"
}
