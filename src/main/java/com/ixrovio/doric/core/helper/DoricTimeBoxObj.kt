package com.ixrovio.doric.core.helper

import com.github.pengfeizhou.jscore.JSValue
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.doric.event.DoricComponentVisibleEvent
import com.ixrovio.doric.util.XxqDoricPreference
import com.mivomex.common.extensions.isSameDay

internal object DoricTimeBoxObj {

    /**
     * Returns 10 if the component cannot receive, 11 if the animation count for the day exceeds 3,
     * 12 if less than three minutes passed since the last animation, 0 if it may show again today,
     * and 1 if the last animation was not on the same day.
     */
    fun getDisplayStatus(event: DoricComponentVisibleEvent): Int {
        // Checked before any stored state, so an unreceivable component gets 10 whatever the day
        // or count.
        if (!isReceivable(event.ext)) {
            return 10
        }
        val lastAnimTime = XxqDoricPreference.Companion.obtainInstance().getPendantAnimTime()
        val currTime = System.currentTimeMillis()
        if (lastAnimTime.isSameDay(currTime)) {
            // A stored count of 3 still passes; 11 starts at 4.
            if (XxqDoricPreference.Companion.obtainInstance().getPendantAnimCount() <= 3) {
                // 1000 * 60 * 3 = 180,000 ms, the three-minute gap.
                if (currTime - lastAnimTime < 1000 * 60 * 3) {
                    return 12
                }
                return 0
            }
            return 11
        }
        return 1
    }

    fun isReceivable(ext: JSValue?): Boolean {
        if (ext !is JSObject) {
            return false
        }
        val canReceive = ext.getProperty("canReceive")
        // Missing or non-boolean canReceive counts as false; a positive countdown can still make
        // the component receivable.
        val receivable = if (canReceive.isBoolean()) canReceive.asBoolean()?.value() ?: false else false
        val level = ext.getProperty("level")
        // A missing or non-numeric level becomes 0 and so passes the level check.
        val levelValue = if (level.isNumber()) level.asNumber()?.toInt() ?: 0 else 0
        val countDown = ext.getProperty("countdown")
        val countDownValue = if (countDown.isNumber()) countDown.asNumber()?.toLong() ?: 0L else 0L

        return (levelValue == 0 || levelValue == 1) && (receivable || countDownValue > 0)
    }
}
