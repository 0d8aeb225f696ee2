/*
 * Holds gift description text and activity link fields, each starting as an empty string.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class GiftDescVO : Serializable {

    var giftDesc: String? = ""//礼物描述文案
    var activityUrl: String? = ""//礼物描述活动跳转地址
    var activityTitle: String? = ""//礼物描述活动标题
    var activityImg: String? = ""//礼物描述活动图片地址

}
