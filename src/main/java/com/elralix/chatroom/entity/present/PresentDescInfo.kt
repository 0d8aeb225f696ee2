package com.elralix.chatroom.entity.present

import java.io.Serializable

/**
 * describe：礼物详情气泡
 */
class PresentDescInfo: Serializable {

    /**
     * 礼物介绍描述
     */
    var giftDesc: String?= null

    /**
     * 活动标题
     */
    var activityTitle: String?= null

    /**
     * 活动展示图片地址
     */
    var activityImg: String ?= null

    /**
     * 活动链接
     */
    var activityUrl: String ?= null

    /**
     * 活动背景地址
     */
    var backgroundImg: String ?= null
}
