/*
 * Serializable gift-box red-point state; the nullable type alone picks the marker: 1 a single tab
 * dot, 2 a bubble on every tab.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

/**
 * 礼物箱中的红点信息
 */
class PresentRedPoint : Serializable {

    /**
     * * 礼物id 只有单个礼物tab会有
     */
    var giftId: String? = null

    /**
     * * 单个礼物tab红点样式提示文案
     */
    var redDesc: String? = null

    /**
     * * 礼盒Id
     */
    var tabId: String? = null

    /**
     * * 是否显示红点，1.显示单个tab红点，2.礼物箱显示红包样式红点
     */
    var type: Int? = 0

    /**
     * True only for type 1 or 2; null, the default 0 and other values show nothing.
     */
    fun isShow(): Boolean {
        return (type == 1 || type == 2)
    }

    /**
     * * 是否显示一个红点
     */
    fun isShowRedDot(): Boolean {
        return type == 1
    }

    /**
     * * 设置一个红点
     */
    fun setRedDot() {
        // Overwrites any current type, so a bubble (2) becomes a plain dot.
        type = 1
    }

    /**
     * * 是否显示红包样式红点，礼物箱内的每个tab都显示
     */
    fun isShowRedBubble(): Boolean {
        return type == 2
    }

    companion object {
        /**
         * * 创建一个红点
         */
        fun createRedDot(): PresentRedPoint {
            val presentRedPoint = PresentRedPoint()
            presentRedPoint.type = 1
            return presentRedPoint
        }
    }
}
