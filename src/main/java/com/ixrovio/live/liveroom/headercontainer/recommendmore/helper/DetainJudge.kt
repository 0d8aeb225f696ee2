/*
 * Decides whether leaving the live room should go straight through or first show a "stay" dialog
 * offering recommended anchors. judge runs several checks in order, and any of them leads to
 * calling the exit callback directly: float play is available, the dialog was shown within five
 * days, or the user has watched more than a minute. Otherwise, if three avatar URLs are cached and
 * the context is a FragmentActivity, it shows DetainJudgeDialog. The object keeps the session
 * start time and avatar URLs in memory. Each day's total watch time, the last watch timestamp and
 * the last dialog time are stored in LivePreference. setStartTime and recordShowTime keep the
 * daily total in step.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.helper

import android.content.Context
import android.os.Build
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMoreItem
import com.velvatra.liveservice.LiveService
import com.velvatra.util.log.LogUtil

import java.util.ArrayList
import java.util.Calendar

/**
 * @Description 判断是否弹挽留弹窗
 *
 */
internal object DetainJudge {
    private const val TAG = "DetainJudge"

    /**
     * Defaults to the moment this object is first loaded; setStartTime replaces it for a new
     * session.
     */
    private var startTime = System.currentTimeMillis()
    /**
     * Holds left, center and right URLs at indexes 0, 1 and 2, or null when no dialog should be
     * offered.
     */
    private var anchorAvatars: ArrayList<String>? = null

    fun judge(context: Context, function: () -> Unit) {
        AppMethodBeat.i(6463)
        if (canShowFloatPlay(context)) {
            LogUtil.log("DetainJudge, isSupportFloatPlay")
            function.invoke()
            AppMethodBeat.o(6463)
            return
        }
        val currentVal = System.currentTimeMillis()
        if (isShownWithinFiveDays(currentVal)) {
            LogUtil.log("DetainJudge, isShowedInFive")
            function.invoke()
            AppMethodBeat.o(6463)
            return
        }
        if (isDayTimeMatch(currentVal)) {
            LogUtil.log("DetainJudge, isDayTimeMatch")
            function.invoke()
            AppMethodBeat.o(6463)
            return
        }
        // Index 1 is the center image, while 0 and 2 go to the sides.
        anchorAvatars?.let {
            val centerUrl = it[1]
            val leftUrl = it[0]
            val rightUrl = it[2]
            // The time is saved before the context check, so a non-FragmentActivity context still
            // starts the five-day window and then falls through to function.
            LivePreference.getInstance().setDetainShowTime(currentVal)
            if (context is FragmentActivity) {
                LogUtil.log("DetainJudge, dialog show")
                DetainJudgeDialog.newInstance(centerUrl, leftUrl, rightUrl, object : DetainJudgeDialog.OnChoiceListener {
                    override fun onExit() {
                        AppMethodBeat.i(6462)
                        function.invoke()
                        AppMethodBeat.o(6462)
                    }

                    override fun onStay() {
                        AppMethodBeat.i(6462)
                        // Staying does not invoke function; it posts RecommendMoreEvent(true)
                        // instead.
                        LiveHelper.postEvent(LiveEvent.RecommendMoreEvent(true))
                        AppMethodBeat.o(6462)
                    }
                }).show(context.supportFragmentManager)
                AppMethodBeat.o(6463)
                return
            }
        }
        LogUtil.log("DetainJudge, recommendAnchorList is null")
        function.invoke()
        AppMethodBeat.o(6463)
    }

    fun setStartTime(time: Long) {
        AppMethodBeat.i(6465)
        startTime = time
        AppMethodBeat.o(6465)
    }

    fun setAnchorAvatars(list: List<LiveRoomMoreItem>) {
        AppMethodBeat.i(6464)
        // At least four items are needed, but only the first three are kept. A null anchorAvatar
        // is stored as an empty string.
        if (list.size < 4) {
            anchorAvatars = null
        } else {
            anchorAvatars = ArrayList(4)
            anchorAvatars?.add(list[0].anchorAvatar ?: "")
            anchorAvatars?.add(list[1].anchorAvatar ?: "")
            anchorAvatars?.add(list[2].anchorAvatar ?: "")
        }
        AppMethodBeat.o(6464)
    }

    /**
     * The parameter is treated as a timestamp. The same day's total grows by now minus startTime,
     * for example 30,000 + (21,000 - 1,000) = 50,000 ms. On a new day the total restarts and the
     * cached avatars are dropped.
     */
    fun recordShowTime(duration: Long) {
        AppMethodBeat.i(6465)
        if (isSameDay(duration)) {
            val lastDuration = LivePreference.getInstance().getWatchDuration() + duration - startTime
            LivePreference.getInstance().setLastWatchTime(duration)
            LivePreference.getInstance().setWatchDuration(lastDuration)
        } else {
            LivePreference.getInstance().setLastWatchTime(duration)
            LivePreference.getInstance().setWatchDuration(duration - startTime)
            anchorAvatars = null
        }
        AppMethodBeat.o(6465)
    }

    private fun canShowFloatPlay(context: Context): Boolean {
        AppMethodBeat.i(6466)
        // Overlay permission counts only on API 23 and later; earlier devices always fail this
        // half.
        val boolean1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)
        val boolean2 = LiveService.getInstance().isSupportFloatPlay()
        AppMethodBeat.o(6466)
        // The non-short-circuit and still ran both checks; both must hold.
        return boolean1 and boolean2
    }

    private fun isShownWithinFiveDays(timeVal: Long): Boolean {
        AppMethodBeat.i(6467)
        val limitTime = timeVal - LivePreference.getInstance().getDetainShowTime()
        LogUtil.log("DetainJudge, isShowedInFive $limitTime")
        // The window is 432,000,000 ms, which still fits in Int arithmetic.
        val limit = limitTime < 5 * 24 * 60 * 60 * 1000
        AppMethodBeat.o(6467)
        return limit
    }

    private fun isDayTimeMatch(currentVal: Long): Boolean {
        AppMethodBeat.i(6467)
        LogUtil.log("DetainJudge isDayTimeMatch val = ${currentVal - startTime}")
        // A current session longer than 60,000 ms counts as a match by itself, before any stored
        // total is consulted.
        if (currentVal - startTime > 1 * 60 * 1000) {
            AppMethodBeat.o(6467)
            return true
        }
        if (!isSameDay(currentVal)) {
            AppMethodBeat.o(6467)
            return false
        }
        // Adds the stored same-day total to this session, for example 45,000 + 20,000 = 65,000 ms,
        // which exceeds one minute.
        val lastTime = LivePreference.getInstance().getWatchDuration() + currentVal - startTime
        LogUtil.log("DetainJudge isDayTimeMatch diff $lastTime")
        val time = lastTime > 1 * 60 * 1000
        AppMethodBeat.o(6467)
        return time
    }

    /**
     * Compares year and day-of-year in the default Calendar time zone against the stored last
     * watch time.
     */
    private fun isSameDay(timeVal: Long): Boolean {
        AppMethodBeat.i(6467)
        val saveTime = LivePreference.getInstance().getLastWatchTime()
        val savaCalendar = Calendar.getInstance()
        savaCalendar.timeInMillis = saveTime

        val saveYear = savaCalendar[Calendar.YEAR]
        val saveDayOfYear = savaCalendar[Calendar.DAY_OF_YEAR]

        val curCal = Calendar.getInstance()
        curCal.timeInMillis = timeVal
        val sameDay = saveYear == curCal[Calendar.YEAR] && saveDayOfYear == curCal[Calendar.DAY_OF_YEAR]
        AppMethodBeat.o(6467)
        return sameDay
    }
}
