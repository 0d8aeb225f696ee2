/*
 * Syncs free-gift timers: resetCountDownTimes copies every gift's expireTime into countDownTime,
 * and restoreExpireTime copies countDownTime back for the first matching giftId, or does nothing.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.models

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig

data class FreeGiftList(val freeGiftList: MutableList<BaseGiftConfig>) {

    /**
     * 重置声明周期
     */
    fun resetCountDownTimes() {
        freeGiftList.forEach {
            it.countDownTime = it.expireTime
        }
    }

    fun restoreExpireTime(giftId: Int) {
        freeGiftList.find {
            it.giftId == giftId
        }?.let {
            it.expireTime = it.countDownTime
        }
    }

}
