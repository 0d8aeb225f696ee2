/*
 * Drives three pieces of a digital-bomb round on the views it is given: a single-play start clip
 * on startImg, a countdown image for each number on countDownImg, and a breathing tip on
 * rlSelectTip. The countdown and the tip each reuse one ValueAnimator. Its raw value is turned
 * into scale and alpha by onProgressChanged and onSelectTipTimeChanged. The start clip's decoded
 * APNGDrawable is cached the first time it plays, so later calls replay it instead of loading the
 * resource again. reset stops all of this but leaves visibility as it is, while hideStartImage
 * also hides the start view.
 */
package com.ixrovio.livecommon.link.digitalgame.helper

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator
import com.bumptech.glide.load.Option
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.setVisible

class MultiLinkDigitalBombAnimHelper(
    private var startImg: YppImageView?,
    private var countDownImg: YppImageView?,
    private var rlSelectTip: View?
) {

    private var apngDrawable: APNGDrawable? = null
    /**
     * Runs from 0 to 100 over the one second set in showCountDown, so onProgressChanged reads each
     * value as a percentage of that second.
     */
    private val progressAnimator = ValueAnimator.ofFloat(0F, 100F)
    /**
     * Counts from 0 to 3000 over its 3000 ms duration, so each animated value is the elapsed
     * milliseconds.
     */
    private val selectTipAnimator = ValueAnimator.ofInt(0, 3000)

    /**
     * Indexed directly by the number passed to showCountDown, so only 0 to 4 are valid; 5 or a
     * negative number throws an index exception.
     */
    private val countDownDrawableIds = mutableListOf(
        R.drawable.livecommon_multi_link_digital_bomb_cutedown1,
        R.drawable.livecommon_multi_link_digital_bomb_cutedown2,
        R.drawable.livecommon_multi_link_digital_bomb_cutedown3,
        R.drawable.livecommon_multi_link_digital_bomb_cutedown4,
        R.drawable.livecommon_multi_link_digital_bomb_cutedown5
    )

    /**
     * The cached apngDrawable is rewound but kept, so the next playStartAnimation replays it
     * rather than loading it again; the views keep their current visibility.
     */
    fun reset() {
        startImg?.releaseAnimation()
        apngDrawable?.resetAnimation()
        startImg?.setImageDrawable(null)

        progressAnimator.cancel()
        progressAnimator.removeAllUpdateListeners()
        selectTipAnimator.cancel()
        selectTipAnimator.removeAllUpdateListeners()
    }


    /**
     * 隐藏启动图
     */
    fun hideStartImage() {
        startImg?.releaseAnimation()
        apngDrawable?.resetAnimation()
        startImg?.setImageDrawable(null)
        startImg?.visibleOrGone(false)
    }

    /**
     * 显示倒计时
     */
    fun showCountDown(number: Int){
        countDownImg?.setVisible(true)
        countDownImg?.loadResourceId(countDownDrawableIds[number])

        // Cancelling first makes a new number restart the one-second cycle from zero, and clearing
        // the listeners before adding one leaves exactly one listener attached.
        if (progressAnimator.isRunning) {
            progressAnimator.cancel()
        }
        progressAnimator.interpolator = LinearInterpolator()
        progressAnimator.duration = 1000
        progressAnimator.removeAllUpdateListeners()
        progressAnimator.addUpdateListener { animator ->
            onProgressChanged(animator.animatedValue as Float)
        }
        progressAnimator.start()
    }

    /**
     * 播放起点动画
     */
    fun playStartAnimation(){
        startImg?.setVisible(true)

        if (startImg?.isAnimating.booleanOrFalse) return

         // When a drawable is cached, a running one is left alone and a stopped one is rewound and
         // set back on the view, skipping the resource load below.
         apngDrawable?.run {
             if (isRunning) return@playStartAnimation

             resetAnimation()
             startImg?.setImageDrawable(this)
             return@playStartAnimation
         }

        startImg?.releaseAnimation()
        startImg?.setLoopCount(1)
            ?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
            ?.setDecodeArgb(true)
            ?.setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    if (drawable is APNGDrawable?) {
                        apngDrawable = drawable
                    }
                }
            })
            ?.loadResourceId(R.raw.live_multi_link_digital_bomb_start_bg)

    }

    /**
     * 根据时间进度分发具体属性变化
     */
    private fun onProgressChanged(value: Float) {
        when {
            // In the first quarter (0 to 250 ms) the scale shrinks from 1.1 toward 1.0 while alpha
            // rises from 0 toward 1; for example, value 12.5 gives progress 0.5, scale 1.05 and
            // alpha 0.5. Between 25 and 95 nothing is written, so the image keeps the last values
            // set.
            value >= 0F && value < 25F -> {
                val progress = value / 25F
                val curScale = 1.1F - progress * 0.1F
                countDownImg?.scaleX = curScale
                countDownImg?.scaleY = curScale
                countDownImg?.alpha = progress
            }
            // 渐变隐藏
            value >= 95F && value <= 100F -> {
                // Over the last 50 ms alpha falls from 1 at 95 to 0 at 100; value 97.5 gives 0.5.
                val progress = 1.0f - ((value - 95) / 5.0f)
                countDownImg?.alpha = progress
            }
        }
    }

    /**
     * 呼吸点提示
     */
    fun startSelectTipAnimation(){
        rlSelectTip?.setVisible(true)

        if (selectTipAnimator.isRunning) {
            selectTipAnimator.cancel()
        }
        selectTipAnimator.interpolator = LinearInterpolator()
        selectTipAnimator.duration = 3000
        selectTipAnimator.removeAllUpdateListeners()

        selectTipAnimator.addUpdateListener { animator ->
            onSelectTipTimeChanged(animator.animatedValue as Int)
        }
        selectTipAnimator.start()
    }

    private fun onSelectTipTimeChanged(value: Int) {
        // Scale and alpha are set in separate when blocks because their ranges overlap from 750 to
        // 849, where the tip both grows and fades in.
        when(value) {
            in 0..849 -> {
                // Dividing by 773 makes the scale reach 1.0 at 773 ms and overshoot to about 1.098
                // by 849; value 400 gives about 0.52.
                val progress = value / 773.0f
                rlSelectTip?.scaleX = progress
                rlSelectTip?.scaleY = progress
            }
            in 850..949 -> {
                // Brings the overshoot back from 1.1 toward 1.0 over 100 ms; value 900 gives scale
                // 1.05. After 949 the scale is no longer written.
                val progress = (value - 850.0f) / 100.0f
                val curScale = 1.1F - progress * 0.1F
                rlSelectTip?.scaleX = curScale
                rlSelectTip?.scaleY = curScale
            }
        }

        when {
            value in 750..849 -> {
                val progress = (value - 750.0f) / 100.0f
                rlSelectTip?.alpha = progress
            }
            value in 2900..3000 -> {
                // Fades out over the final 100 ms, from 1 at 2900 to 0 at 3000; from 850 to 2899
                // alpha stays as last set.
                val progress = 1 - (value - 2900.0f) / 100.0f
                rlSelectTip?.alpha = progress
            }
        }
    }


    companion object
}
