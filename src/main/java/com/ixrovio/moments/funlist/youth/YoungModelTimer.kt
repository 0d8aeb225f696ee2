/*
 * Times a youth-mode session from a JSON config stored in preferences. startCountDown runs a timer
 * of timeLock minutes that ticks once a minute and calls finishCallback when it ends; any running
 * timer is cancelled first. When started with dayTime true, a tick that falls in the configured
 * night window opens the addition page and stops the timer. The config is read again on every
 * call.
 */
package com.ixrovio.moments.funlist.youth

import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.basemoments.data.response.YoungUserConfig
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.util.base.JsonUtil
import java.text.SimpleDateFormat

object YoungModelTimer {

    var finishCallback: (() -> Unit)? = null

    private var countDownTimer: CountDownTimer? = null

    /**
     * 判断是否是夜晚时间
     */
    @SuppressLint("SimpleDateFormat")
    fun isNightTime(): Boolean {
        val config = loadUserConfig()
        val startTime = config.nightStartTime
        val endTime = config.nightEndTime
        val sd = SimpleDateFormat("HH:mm")
        return try {
            val nightStartTimeStamp = sd.parse(startTime).time
            var nightEndTimeStamp = sd.parse(endTime).time
            // A start later than the end, e.g. 22:00 to 06:00, means the window crosses midnight,
            // so the end is moved one day later.
            if (nightStartTimeStamp > nightEndTimeStamp) {
                //表示结束时间是隔天的
                nightEndTimeStamp += (3600000 * 24)
            }
            val currentTime = sd.format(System.currentTimeMillis())
            val nowDateTimeStamp = sd.parse(currentTime).time
            // Adding a day to now lets an early time such as 01:00 fall inside the 22:00 to 30:00
            // range; the end itself is excluded.
            nowDateTimeStamp in nightStartTimeStamp until nightEndTimeStamp ||
                (nowDateTimeStamp + 3600000 * 24) in nightStartTimeStamp until nightEndTimeStamp
        } catch (e: Exception) {
            // A missing or malformed time in the config counts as not night.
            false
        }
    }

    /**
     * 取消倒计时
     */
    fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    /**
     * 开始倒计时
     */
    fun startCountDown(dayTime: Boolean) {
        //如果倒计时已经存在，则重新开始计时
        if (countDownTimer != null) {
            cancelCountDown()
        }
        // timeLock is in minutes; 40 gives 2,400,000 ms, computed as Int before widening.
        val totalTimeMilli = (loadUserConfig().timeLock * 60 * 1000).toLong()
        // The 60-second interval makes the night check run once a minute.
        countDownTimer = object : CountDownTimer(totalTimeMilli, 60000L) {
            override fun onTick(millisUntilFinished: Long) {
                    if (isNightTime() && dayTime) {
                        navigateToAdditionPage()
                        cancelCountDown()
                    }
            }

            override fun onFinish() {
                finishCallback?.invoke()
            }

        }
        countDownTimer?.start()
    }

    fun loadUserConfig(): YoungUserConfig{
        val jsonYoungUserConfig = GeneralPreference.getInstance().getString("youngUserConfig", "")
        return JsonUtil.fromJsonClass(jsonYoungUserConfig, YoungUserConfig::class.java) as YoungUserConfig
    }


    fun navigateToAdditionPage() {
        val additionPageUrl = loadUserConfig().additionPageUrl
        //跳转到附加页面
        if (additionPageUrl != null && additionPageUrl.isNotEmpty()) {
            ARouter.getInstance().build(additionPageUrl).navigation()
        }
    }
}
