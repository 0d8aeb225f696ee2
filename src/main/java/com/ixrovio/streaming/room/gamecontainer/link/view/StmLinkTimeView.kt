/*
 * A text view that shows elapsed time as mm:ss, updated once per second. startTimer cancels any
 * running timer and emits counts starting at alreadyPass. Each count passes through the
 * RxSchedulers transformer before it is formatted into the text. stopTimer and detaching from the
 * window dispose the subscription.
 */
package com.ixrovio.streaming.room.gamecontainer.link.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mivomex.common.SimpleSubscriber
import com.velvatra.sona.util.RxSchedulers
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads

/**
 * 多人推流
 */
class StmLinkTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var timerDisposable: Disposable? = null

    /**
     * alreadyPass resumes a running count. With no initial delay, 125 shows 02:05 at once.
     */
    fun startTimer(alreadyPass: Long = 0L) {
        stopTimer()

        // The count is Int.MAX_VALUE, so the ticking effectively runs until it is disposed.
        timerDisposable = Flowable
            .intervalRange(alreadyPass, // 累计时间
                Int.MAX_VALUE.toLong(), // 次数
                0L, // 初始延时
                1L, // 间隔1s
                TimeUnit.SECONDS)
            .compose(RxSchedulers.getTransformer<Long>())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, time: Long?) {
                    if (success && null != time) {
                        text = formatTime(time)
                    }
                }
            })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTimer()
    }

    // 转化成时间
    private fun formatTime(time: Long): String {
        var minutes: Long = 0
        var seconds: Long = 0

        // Minutes are not capped at 59. 3725 seconds becomes 62 minutes and 5 seconds, shown as
        // "62:05".
        if (time >= 60) {
            // 一分钟以上
            minutes = time / 60
            seconds = time % 60
        } else {
            seconds = time
        }

        var secStr: String
        // Single digits get a leading zero, so 45 seconds shows as "00:45".
        if (seconds < 10) {
            secStr = "0$seconds"
        } else {
            secStr = "$seconds"
        }

        var minuteStr: String
        if (minutes < 10) {
            minuteStr = "0$minutes"
        } else {
            minuteStr = "$minutes"
        }

        return "$minuteStr:$secStr"
    }

    /**
     * With no timer running, this does nothing.
     */
    fun stopTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

}
