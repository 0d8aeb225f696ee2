package com.elralix.chatroom.entity

import java.io.Serializable

/**
 *
 *
Introduction:音浪抽中的礼物信息
 */

class PrizeInfo : Serializable {
    var name: String? = ""// 礼物名称
    var img: String? = ""// 礼物图片
    var num: Int = 0//礼物数量
    /**
     * Only 10 or 3 are expected, but nothing here enforces that range.
     */
    var duration: Int = 0//礼物特效时长 10 或者 3
    var durationDesc: String? = ""// 特效时长文字
    /**
     * Defaults to 0, outside the listed sizes 1 and 2.
     */
    var sizeType: Int = 0//神秘礼物尺寸类型，1 小尺寸 小礼物横向弹出，2大尺寸 大礼物垂直弹出
    var depict: String? = ""//礼物描述
}
