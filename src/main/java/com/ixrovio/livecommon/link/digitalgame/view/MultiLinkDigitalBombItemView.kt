/*
 * Shows a countdown item whose pendant text counts the remaining seconds while a background
 * animation plays, then shows a result number that hides again after one second. Callers drive it
 * with startCountDown, showResult and release. All three share countDownDisposable, so a newer
 * timer replaces the previous one and release cancels whichever is pending. StartSelectSubscriber
 * receives each tick on the main thread and updates the pendant.
 */
package com.ixrovio.livecommon.link.digitalgame.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.digitalgame.helper.MultiLinkDigitalBombItemAnimHelper
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ResourceUtil
import com.elralix.imageviewcloud.YppImageCloudView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class MultiLinkDigitalBombItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var animHelper: MultiLinkDigitalBombItemAnimHelper? = null
    /**
     * Holds whichever timer is active: the countdown stream or a one-second hide. Disposing it
     * stops any pending pendant update.
     */
    private var countDownDisposable: Disposable? = null

    init {
        View.inflate(context, R.layout.livecommon_layout_multi_link_digital_bomb_item, this)
        animHelper = MultiLinkDigitalBombItemAnimHelper(findViewById<YppImageCloudView>(R.id.ivItemBg))
        setGradientDrawable(findViewById<TextView>(R.id.tvPendant))
    }

    private fun setGradientDrawable(
        view: View
    ) {
        // The four gradient stops are laid out right to left across the pendant background.
        view.background = LuxShapeBuilder()
            .gradientColors(
                intArrayOf(
                    Color.parseColor("#8272FF"),
                    Color.parseColor("#FF863AF2"),
                    Color.parseColor("#FFFF37D9"),
                    Color.parseColor("#FFFFC744")
                )
            )
            .gradientOrientation(GradientDrawable.Orientation.RIGHT_LEFT).corners(
                255,
                LuxScreenUtil.dpToPx(13f)
            ).build()
    }

    /**
     * Hides the pendant and the whole view, stops the animation and cancels any countdown or
     * pending hide, so a late tick cannot make the pendant visible again.
     */
    fun release() {
        LogUtil.log("[LiveMultiLinkDigitalBombView][release]")
        findViewById<TextView>(R.id.tvPendant).visibleOrGone(false)
        animHelper?.stopAnimation()
        visibleOrGone(false)
        countDownDisposable?.dispose()
    }

    fun startCountDown(countDown: Int) {
        // A zero or negative count starts no animation and leaves any running timer untouched.
        if (countDown <= 0) {
            return
        }

        animHelper?.startAnimation()
        // Cancelling the earlier stream first keeps two countdowns from writing the pendant at
        // once. For example, countDown 3 gives intervalRange emissions 0, 1, 2, 3 at 0s, 1s, 2s
        // and 3s, which map to 3, 2, 1, 0.
        countDownDisposable?.dispose()

        // Emits the remaining seconds once per second, down to 0
        countDownDisposable = Flowable
            .intervalRange(0, (countDown + 1).toLong(), 0, 1, TimeUnit.SECONDS)
            .map { time ->
                if (countDown >= time) countDown - time else 0L
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(StartSelectSubscriber())
    }

    fun showResult(resultNumber: Int) {
        // Cancels the countdown first so that a tick arriving later cannot overwrite the result
        // text.
        countDownDisposable?.dispose()
        animHelper?.stopAnimation()
        findViewById<TextView>(R.id.tvPendant)?.apply {
            visibleOrGone(true)
            findViewById<TextView>(R.id.tvPendant)
                .text = ResourceUtil.getFormattedString(R.string.livecommon_digital_select_number_result, resultNumber)
        }

        // The result stays visible for one second. The timer is kept in countDownDisposable so
        // that release or a new startCountDown cancels the pending hide.
        countDownDisposable = runAfterDelay(
            1, unit = TimeUnit.SECONDS
        ) {
            findViewById<TextView>(R.id.tvPendant).visibleOrGone(false)
        }
    }

    private inner class StartSelectSubscriber : SimpleSubscriber<Long?>() {

        /**
         * On the final tick (0), the hide timer replaces the finished stream in
         * countDownDisposable, so release or showResult can still cancel it.
         */
        override fun onResult(success: Boolean, payload: Long?) {
            payload?.let {
                val pendant = findViewById<TextView>(R.id.tvPendant)
                pendant.visibleOrGone(true)
                pendant.text = ResourceUtil.getFormattedString(R.string.livecommon_digital_select_number_tip, it.toInt())
                if (it.toInt() == 0) {
                    countDownDisposable = runAfterDelay(
                        1, unit = TimeUnit.SECONDS
                    ) {
                        findViewById<TextView>(R.id.tvPendant).visibleOrGone(false)
                    }
                }
            }
        }
    }
}
