/*
 * Decides when one guide card is shown: exposure counting, reaching the last item and the explicit
 * type calls all go through showCard, which posts GuideCardShowEvent once and stores the trigger
 * in cardPosition until reset re-arms it.
 */
package com.ixrovio.main

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.main.event.GuideCardShowEvent
import org.greenrobot.eventbus.EventBus

object GuideCardManager {
    var cardPosition = "0"

    var threshold = 2
    var itemCount = 4
    var exposeCount = 0

    var guideEnabled:Boolean? = false

    private var cardShown = false

    fun reset() {
        exposeCount = 0
        cardShown = false
    }


    fun showCard(position: String) {
        if(!guideEnabled.booleanOrFalse()){
            return
        }
        if (cardShown) {
            return
        }
        cardShown = true
        cardPosition = position
        EventBus.getDefault().post(GuideCardShowEvent())
    }

    fun countExposure() {
        if (cardShown) {
            return
        }
        exposeCount = exposeCount.intOrZero() + 1
        // With threshold 2, the second exposure shows card "1"; if the guide is disabled, the
        // count passes the threshold and never matches again before reset.
        if (exposeCount.intOrZero() == threshold) {
            showCard("1")
        }
    }

    fun showCardTypeTwo() {
        showCard("2")

    }

    fun showCardTypeThree() {
        showCard("3")
    }

    fun onLastItemReached(position: Int) {
        if (cardShown) {
            return
        }
        //最后一个，显示卡片
        if (position == itemCount - 1) {
            showCard("0")
        }
    }
}
