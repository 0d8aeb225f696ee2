package com.elralix.chatroom.entity.present

import java.io.Serializable

/**
 * describe：礼物
 */
class PresentLevelLimitConfig: Serializable {
    /**
     * 解锁文字描述
     */
    var unlockDesc: String?= null

    /**
     * 最小用戶職級
     */
    var minLevel: Int?= null
}
