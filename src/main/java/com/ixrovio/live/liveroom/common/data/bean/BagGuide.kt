package com.ixrovio.live.liveroom.common.data.bean

/**
 * 背包引导：guideType 0 为贵族体验卡(nobleCardId)，1 为礼物体验卡(guideGiftId)；
 * descText/giftId/tabId 用于底部私信回流礼物气泡
 */
class BagGuide(
    var guideType: Int? = null,
    var guideGiftId: Int? = null,
    var nobleCardId: Int? = null,
    var descText: String? = null,
    var giftId: Int = 0,
    var tabId: Int? = null
) {
    /** 礼物面板的使用提示只展示一次 */
    var hasShowedGuideUseBubble: Boolean = false

    /** 下发了文案和礼物时展示气泡 */
    fun showGuideBubble(): Boolean = !descText.isNullOrEmpty() && giftId != 0
}
