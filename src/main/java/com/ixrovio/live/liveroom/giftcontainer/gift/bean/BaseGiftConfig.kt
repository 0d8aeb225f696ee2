/*
 * Holds one gift bubble or free-gift entry, with a Java-callable factory.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 礼物气泡配置：type 为气泡类型，depict 为气泡文案，expireTime 为剩余秒数，countDownTime 为倒计时起点
 */
data class BaseGiftConfig(
    var giftId: Int = 0,
    var expireTime: Long = 0,
    var tabId: Int = 0,
    var depict: String? = null,
    var type: Int = 0,
    var countDownTime: Long = 0
) {

    companion object {

        /**
         * The factory passes five values, so countDownTime always starts at its default 0.
         */
        @JvmStatic
        fun newInstance(giftId: Int, expireTime: Long, tabId: Int, depict: String?, type: Int): BaseGiftConfig =
            BaseGiftConfig(giftId, expireTime, tabId, depict, type)
    }
}
