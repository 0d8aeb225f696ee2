/*
 * startPlayCountDownVideo shows the start value, then a CountDownTimer rewrites the text each
 * second until onFinish sets "0". releaseVideo stops the timer and leaves the text as it is.
 */
package com.ixrovio.livecommon.audio.widget

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 语音场景结束前的倒计时：从给定秒数数到 0，每秒刷新一次
 */
class AudioSceneCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var timer: CountDownTimer? = null

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 40f
    }

    fun startPlayCountDownVideo(countDown: Int) {
        // Cancels any earlier timer first, so two timers never write the text.
        releaseVideo()
        text = countDown.toString()
        timer = object : CountDownTimer(countDown * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining seconds up: 2400 ms left shows 3, so "0" appears only from
                // onFinish.
                text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                text = "0"
            }
        }.start()
    }

    fun releaseVideo() {
        timer?.cancel()
        timer = null
    }
}
