/*
 * Holds the carry guide settings and works out the price to report for tracking from showPrice,
 * the discount text and the two price strings.
 */
package com.ixrovio.live.liveroom.dialogcontainer.upscore.config

import com.ixrovio.baselive.im.msg.UpScoreCarryBar

/**
 * 上分陪玩引导配置：陪玩栏、价格与折扣；firstRechargeTrigger* 为首充引导的触发时间
 */
data class UpScoreGuideCarrayConfig(
    var carryBar: UpScoreCarryBar? = null,
    var carryCard: UpScoreCarryCard? = null,
    var showPrice: Boolean = false,
    var discount: String? = null,
    var price: String? = null,
    var discountPrice: String? = null,
    var leftDiscountSecond: Long? = null,
    var discountUser: Boolean? = null,
    var firstRechargeTriggerChat: Long? = null,
    var firstRechargeTriggerWatch: Long? = null
) {

    /** 有折扣文案即为折扣中 */
    fun hasDiscount(): Boolean = !discount.isNullOrEmpty()

    /** 埋点用的展示价格：不展示价格时为空 */
    fun trackShowPrice(): String {
        if (!showPrice) {
            return ""
        }
        // With showPrice true, a non-empty discount and discountPrice null, this returns an empty
        // string; it does not fall back to price.
        return (if (hasDiscount()) discountPrice else price) ?: ""
    }
}
