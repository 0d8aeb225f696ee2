/*
 * Shows a seconds countdown as formatted title text whose color changes as time runs low, and
 * provides the Rx pieces that drive it. RemainingMapper turns elapsed ticks into seconds left.
 * CountDownSubscriber writes each value into countDown and redraws the text. timeView must be set
 * before the first result arrives, and noTimeCallback fires on every result of zero or less.
 */
package com.ixrovio.livecommon.audio.widget

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixrovio.livecommon.R
import com.mivomex.common.SimpleSubscriber
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.formatResString
import io.reactivex.functions.Function

class AudioSceneTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var countDown: Int = 0
    var noTimeCallback: (() -> Unit)? = null

    init {
        // Starts at -1, outside both colored ranges, so any text drawn before the first tick is
        // white.
        countDown = -1
    }

    fun updateCountDownText() {
        if (countDown in 6..30) {
            setTextColor(getResColor(R.color.livecommon_50E3DC))
        } else if (countDown in 0..5) {
            setTextColor(getResColor(R.color.livecommon_FF5151))
        } else {
            setTextColor(getResColor(R.color.white))
        }
        // formatElapsedTime renders seconds as a clock string, e.g. 75 becomes "01:15".
        text = formatResString(R.string.livecommon_audio_scene_title, DateUtils.formatElapsedTime(countDown.toLong()))
    }

    // Turns the elapsed tick count into the seconds still remaining
    class RemainingMapper : Function<Long, Long> {
        var totalSeconds: Long = 0

        override fun apply(aLong: Long): Long {
            // E.g. totalSeconds 30 and tick 12 give 18; ticks beyond totalSeconds give negative
            // values.
            val mapRemaining = totalSeconds - aLong
            return mapRemaining
        }
    }

    class CountDownSubscriber : SimpleSubscriber<Long>() {
        lateinit var timeView: AudioSceneTimeView

        override fun onResult(success: Boolean, countDownTicks: Long?) {
            countDownTicks?.let {

                timeView.countDown = countDownTicks.toInt()

                if (countDownTicks <= 0) {
                    timeView.noTimeCallback?.invoke()
                }

                timeView.updateCountDownText()
            }
        }
    }
}
