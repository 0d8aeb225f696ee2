/*
 * Serializable record with public Java fields. Every value is a nullable String, amount and
 * createTime included, and none is parsed here.
 */
package com.elralix.chatroom.main.gift.model

import java.io.Serializable

/**
 * 宝箱记录：开出的礼物、数量、时间和说明
 */
class BoxDetail : Serializable {
    @JvmField
    var giftImg: String? = null

    @JvmField
    var amount: String? = null

    @JvmField
    var giftName: String? = null

    @JvmField
    var createTime: String? = null

    @JvmField
    var depict: String? = null
}
