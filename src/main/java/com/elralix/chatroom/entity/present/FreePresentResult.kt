/*
 * Serializable result of claiming a free gift; the countdown defaults to 300 seconds and the other
 * numbers default to zero.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

/**
 * describe：免费礼物领取返回
 */
class FreePresentResult : Serializable {
    /**
     * 时间响应时间（秒）
     */
    var countDown: Int = 300

    /**
     * 距离领取礼物时间（秒）
     */
    var rewardLessNearly: Int = 0

    var giftBalance: Int = 0

    var giftId: String? = null
}
