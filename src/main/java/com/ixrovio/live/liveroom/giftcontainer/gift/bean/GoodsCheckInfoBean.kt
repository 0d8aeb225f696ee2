/*
 * Holds a pre-use check result with its layout and confirm text.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 物品使用前的校验提示：valid 为 1 时需弹窗确认；layoutType 1 为确认/取消，2 为仅确认
 */
data class GoodsCheckInfoBean(
    var valid: Int = 0,
    var layoutType: Int = 0,
    var confirmText: String? = null
) {

    /**
     * Returns the raw int, not a Boolean.
     */
    fun isValid(): Int = valid
}
