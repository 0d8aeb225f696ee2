/*
 * Serializable snapshot of a gift's upgrade progress: current and next level with their images,
 * progress percent and uses left, plus an activity banner and link; every field except isMax is
 * nullable and unchecked.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

class PresentUpgradeInfo : Serializable {

    /**
     * * 活动喜气丝绸是否结束
     */
    var isActivityEnd: Boolean? = null

    /**
     * * 活动喜气丝绸描述
     */
    var activityDesc: String? = null

    /**
     * * 活动喜气丝绸图片
     */
    var activityBannerUrl: String? = null

    /**
     * * 点击前往返回Url
     */
    var activityClickUrl: String? = null

    /**
     * * 当前等级映射图片
     */
    var currentImgUrl: String? = null

    /**
     * * 下一等级映射图片
     */
    var nextImgUrl: String? = null

    /**
     * * 当前等级
     */
    var currentLevel: String? = null

    /**
     * * 下一个等级
     */
    var nextLevel: String? = null

    /**
     * * 是否最高等级
     */
    var isMax: Boolean = false

    /**
     * * 进度条百分比
     */
    var updatePercent: Int? = null

    /**
     * * 还差多少次到下一等级
     */
    var countDiff: Int? = null
}
