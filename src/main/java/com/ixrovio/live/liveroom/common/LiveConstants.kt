/*
 * Scales the screen width for multi-link layouts by a ratio read from the current MultiLinkData
 * service. The ratio is looked up again on each call, so the scaled width follows the current link
 * type.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * Example: a 1080 px wide screen at ratio 0.75 scales to 810 px, and toInt drops any fraction.
 */
object LiveConstants {

    /**
     * 屏幕宽度按连麦缩放比例缩放后的宽度
     */
    fun getScaledScreenWidth(): Int = (LuxScreenUtil.getScreenWidth() * getMultiLinkRatio()).toInt()

    /**
     * 默认0.75f
     * isLargeRatioType 玩法 0.9
     * isActorRatioType 玩法 actor 样式 0.8，否则 0.75
     * 其他玩法 0.75
     */
    fun getMultiLinkRatio(): Float {
        // If the service is absent, a null type goes to both type checks.
        val multiLinkData = acquireService(MultiLinkData::class.java)
        return when {
            LinkMultiType.isLargeRatioType(multiLinkData?.multiLinkType) -> {
                0.9f
            }
            // Only reached when the type is not a large-ratio type, so the 0.9 rule wins if both
            // checks would match.
            LinkMultiType.isActorRatioType(multiLinkData?.multiLinkType) -> {
                if (booleanOrFalse(multiLinkData?.isActorStyle)) {
                    0.8f
                } else 0.75f
            }
            else -> 0.75f
        }
    }

}
