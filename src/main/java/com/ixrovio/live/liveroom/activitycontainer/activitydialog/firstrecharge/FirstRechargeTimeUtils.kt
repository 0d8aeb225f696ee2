/*
 * Decides, per user id from LiveUserManager, whether the first-recharge prompt should appear,
 * using a time stored in LivePreference. shouldShowFirstRecharge returns true when no time is
 * stored (0) or when the stored time falls outside today's window. saveShowTime records the time
 * for later checks, and isWithinDay compares it with Date values in milliseconds, so stored times
 * must be epoch milliseconds.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.user.LiveUserManager

import io.reactivex.disposables.Disposable

import java.util.Date

class FirstRechargeTimeUtils {

    private var countdownDisposable: Disposable? = null

    fun shouldShowFirstRecharge(): Boolean {
        val time = LivePreference.getInstance().getFirstRechargeTime(LiveUserManager.getInstance().getUid5())
        return time == 0L || !isWithinDay(time)
    }

    fun saveShowTime(time: Long) {
        LivePreference.getInstance().setFirstRechargeTime(time, LiveUserManager.getInstance().getUid5())
    }

    /**
     * Finds today's local midnight by zeroing hours, minutes and seconds on the current Date; for
     * example, a time 5 hours after midnight gives diffHours 5 and returns true, and a time 1 ms
     * before midnight gives diffTime -1 and returns false.
     */
    private fun isWithinDay(time: Long): Boolean {
        val today = Date()
        today.hours = 0
        today.minutes = 0
        today.seconds = 0
        val todayStartTime = today.time
        val diffTime = time - todayStartTime
        val diffSeconds = diffTime / 1000
        val diffMinutes = diffSeconds / 60
        val diffHours  = diffMinutes / 60
        // True only when the saved time is at or after midnight and within 24 whole hours of it;
        // times before midnight count as outside the window.
        return if (diffTime >= 0 && diffHours in (0..24)) {
            true
        } else if (diffHours < 0 && diffHours <= -24) {
            false
        } else {
            false
        }
    }

    fun dispose(){
        countdownDisposable?.dispose()
    }
}
