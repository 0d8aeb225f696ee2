/*
 * Runs small animations on the views handed to the constructor: a back-and-forth rotation of the
 * icon, and linear 0-to-100 ValueAnimators that grow the background, pop in the tag or pulse the
 * tag. Each start method cancels its animator if running, drops old update listeners and adds one
 * fresh listener, so a repeated call restarts the motion rather than stacking callbacks. The
 * private setters divide the 0-to-100 value by 100 and turn it into scale or translation. A null
 * view is skipped. cancelAll stops all four animators.
 */
package com.ixrovio.live.liveroom.pendantcontainer.welfare

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import com.velvatra.lux.utils.dpToPx

class WelfareAnimHelper(itemView: View?, vBg: View?, ivIcon: ImageView?, tagView: View?) {
    //动画实现
    private var shaking = false

    private var vBg: View? = null
    private var ivIcon: ImageView? = null
    private var tagView: View? = null
    private var itemView: View? = null

    //执行各种动画的Animator
    private var iconAnimator: ValueAnimator =
        ValueAnimator.ofInt(0, 100)
    var tagAnimator: ValueAnimator = ValueAnimator.ofInt(0, 100)
    var pulseAnimator: ValueAnimator = ValueAnimator.ofInt(0, 100)
    var slideAnimator: ValueAnimator = ValueAnimator.ofInt(0, 100)

    /**
     * Extra distance the icon travels as the background grows; see setIconScale.
     */
    private val radius: Int = dpToPx(20)
    private val slideDistance: Int = dpToPx(42) //平移距离


    /**
     * Icon offset that remains once the background reaches full scale.
     */
    private val offsetX = dpToPx(4)
    private val offsetY = dpToPx(6)

    init {
        this.itemView = itemView
        this.vBg = vBg
        this.ivIcon = ivIcon
        this.tagView = tagView
    }

    /**
     * 旋转动画
     */
    fun startShake() {
        if (shaking) return
        shaking = true
        // Swings from 0 to 7 degrees about the icon's centre; 80 ms per pass with 19 repeats in
        // REVERSE mode gives 20 passes, about 1.6 s.
        val ra = RotateAnimation(0f, 7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val duration: Long = 80
        ra.duration = duration
        val repeatCount = 19
        ra.repeatCount = repeatCount
        ra.repeatMode = Animation.REVERSE
        ivIcon?.startAnimation(ra)
        ra.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                shaking = false
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
    }

    /**
     * 开启图标缩放动画
     */
    fun startIconAnimation() {
        if (iconAnimator.isRunning) iconAnimator.cancel()
        iconAnimator.interpolator = LinearInterpolator()
        iconAnimator.duration = 400
        iconAnimator.removeAllUpdateListeners()
        iconAnimator.addUpdateListener { animation -> setIconScale(animation!!.animatedValue as Int) }
        iconAnimator.start()
    }

    /**
     * 开启tag缩放动画
     */
    fun startTagAnimation() {
        if (tagAnimator.isRunning) tagAnimator.cancel()
        tagAnimator.interpolator = LinearInterpolator()
        tagAnimator.duration = 300
        tagAnimator.removeAllUpdateListeners()
        tagAnimator.addUpdateListener { animation -> setTagScale(animation.animatedValue as Int) }
        tagAnimator.start()
    }

    /**
     * 开启波动动画
     */
    fun startPulse() {
        if (pulseAnimator.isRunning) pulseAnimator.cancel()
        pulseAnimator.interpolator = LinearInterpolator()
        pulseAnimator.duration = 200
        pulseAnimator.removeAllUpdateListeners()
        pulseAnimator.addUpdateListener { animation -> setPulseScale(animation.animatedValue as Int) }
        pulseAnimator.start()
    }

    /**
     * slideAnimator has no start method here, yet it is still cancelled and its listeners cleared.
     */
    fun cancelAll() {
        iconAnimator.cancel()
        iconAnimator.removeAllUpdateListeners()
        tagAnimator.cancel()
        tagAnimator.removeAllUpdateListeners()
        pulseAnimator.cancel()
        pulseAnimator.removeAllUpdateListeners()
        slideAnimator.cancel()
        slideAnimator.removeAllUpdateListeners()
    }

    fun translateView(view: View, valueInt: Int) {
        // For example, value 50 gives 0.5 × 42 dp = 21 dp to the right.
        view.translationX = valueInt / 100f * slideDistance          //此处相对动画值，需要转化为绝对平移值
    }

    private fun setTagScale(valueInt: Int) {
        val valueScale = valueInt / 100f
        // Scale is 0 at value 0, so the tag grows from nothing to full size.
        tagView?.scaleX = valueScale
        tagView?.scaleY = valueScale
    }

    private fun setPulseScale(valueInt: Int) {
        // Triangle shape: scale rises from 1.0 to 1.2 at value 50 and falls back to 1.0 at 100, so
        // value 25 or 75 gives 1.1.
        if (valueInt < 50) {
            val changeValue = 0.2f * (valueInt / 50f)
            tagView?.scaleX = 1 + changeValue
            tagView?.scaleY = 1 + changeValue
        } else {
            val changeValue = 0.2f * ((valueInt - 50f) / 50)
            tagView?.scaleX = 1.2f - changeValue
            tagView?.scaleY = 1.2f - changeValue
        }
    }

    private fun setIconScale(valueInt: Int) {
        val valueScale = valueInt / 100f
        vBg?.scaleX = valueScale
        vBg?.scaleY = valueScale
        // At value 0 the icon sits 20 dp further left and down than the fixed offsets. As the
        // background reaches scale 1 it slides in to the fixed offsets alone.
        val distance = (1 - valueScale) * radius
        ivIcon?.translationX = -1 * distance - offsetX
        ivIcon?.translationY = distance + offsetY
    }

    companion object
}
