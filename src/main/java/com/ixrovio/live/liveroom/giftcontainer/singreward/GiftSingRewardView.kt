/*
 * A sliding prompt card that shows one gift reward: the avatar, the guide text, the gift icon, its
 * price and a countdown button. showReward fills the views, resets any earlier exit, starts the
 * countdown and plays the entry animation. Tapping the right area plays a press and send animation
 * and restarts the countdown. When the countdown finishes, or the close icon is tapped, the exit
 * animation runs and its end calls onEndAnimListener. The three animator-set fields are replaced
 * on each play and kept so that stopAnimations and later calls can cancel them.
 */
package com.ixrovio.live.liveroom.giftcontainer.singreward

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.RewardCountDownView
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.live_gift_singe_reward_view.*

/**
 * 单个礼物的鼓励动画
 *
 * @property onGuideClickListener 鼓励引导文案点击事件
 * @property onEndAnimListener 退出结束的回调
 * @property onCloseClickListener 鼓励引导文案关闭按钮点击后，关闭成功
 */
class GiftSingRewardView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    // Reset to null on every showReward, so a send animation for a new reward never uses the
    // previous gift's image.
    private var giftBitmap: Bitmap? = null

    // Set only through the public setters below; passing null removes a callback.
    private var onGuideClickListener: (() -> Unit)? = null
    private var onEndAnimListener: (() -> Unit)? = null
    private var onCloseClickListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.live_gift_singe_reward_view, this)

        // playExitAnim turns clicking off for the exit, and resetViews turns it back on for the
        // next reward.
        giftGuideRight.isClickable = true
        // Swaps the label to the combo image and restarts the countdown before the caller is told,
        // so each tap gives the user a fresh countdown.
        giftGuideRight.setOnClickListener {
            giftGuideCombo.setImageResource(R.drawable.live_highlight_combo_label)
            giftGuideCountDown.startCountdown()
            playClickAnim()
            onGuideClickListener?.invoke()
        }

        // Ending the countdown is one of the two paths into the exit animation.
        giftGuideCountDown.setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            override fun finish() {
                giftGuideCountDown.cancelAnimation()
                playExitAnim()
            }
        })

        // The exit starts before onCloseClickListener runs, so the listener is called while the
        // card is already animating out.
        ivCloseIcon.setOnClickListener {
            giftGuideCountDown?.cancelAnimation()
            playExitAnim()
            onCloseClickListener?.invoke()
        }
    }

    fun setOnCloseClickListener(listener: (() -> Unit)?) {
        onCloseClickListener = listener
    }

    fun setOnEndAnimListener(listener: (() -> Unit)?) {
        onEndAnimListener = listener
    }

    fun setOnGuideClickListener(listener: (() -> Unit)?) {
        onGuideClickListener = listener
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Only an invisible view cancels its animations here; a visible one keeps running across
        // focus changes.
        if (visibility != VISIBLE) {
            stopAnimations()
        }
    }

    // Each set is rebuilt on every play and is held only so it can be cancelled later.
    private var enterAnimSet: AnimatorSet? = null
    private var clickAnimSet: AnimatorSet? = null
    private var exitAnimSet: AnimatorSet? = null

    /** 清除左右模块的动画，按钮可点击 */
    private fun resetViews() {
        // Restores exactly the properties that playExitAnim animates, because a cancelled
        // ObjectAnimator leaves its target at whatever value it had reached.
        giftGuideLeftImg.translationX = 0f
        giftGuideLeftContent.translationX = 0f
        giftGuideIcon.alpha = 1f
        giftGuideIcon.translationY = 0f
        giftGuideDiamond.alpha = 1f
        giftGuideDiamond.translationY = 0f
        giftGuideCombo.alpha = 1f
        giftGuideCombo.translationY = 0f
        giftGuideCountDown.alpha = 1f
        giftGuideCountDown.scaleX = 1f
        giftGuideCountDown.scaleY = 1f
        giftGuideRight.isClickable = true
    }

    /**
     * 停止所有动画
     */
    private fun stopAnimations() {
        giftGuideCountDown?.cancelAnimation()
        enterAnimSet?.cancel()
        clickAnimSet?.cancel()
        exitAnimSet?.cancel()
        giftGuideBubble?.clean()
        giftSendBezierView?.stopSendAnim()
    }

    /**
     * 显示奖励
     */
    @SuppressLint("CheckResult")
    fun showReward(rewardGuide: RewardGuide, showCloseIcon: Boolean) {
        // 重置动画和场景
        visibleOrGone(true)
        // The placeholder stays in place until the URL loads or fails.
        giftGuideLeftAvatar.setPlaceholderRes(R.drawable.ic_default_avatar)
            .loadString(rewardGuide.imgUrl)
        giftGuideLeftText.text = rewardGuide.guideDepict

        // A missing gift or price passes null through to setContentText.
        giftGuideDiamond.setContentText(rewardGuide.rewardGift?.giftPrice?.toString())
        giftGuideIcon.loadString(rewardGuide.rewardGift?.giftImg)
        giftGuideCombo.setImageResource(R.drawable.live_highlight_reward_label)
        ivCloseIcon.visibleOrGone(showCloseIcon)

        // The listeners are removed before cancel so that cancelling the previous exit does not
        // fire onEndAnimListener for the reward now being shown.
        exitAnimSet?.removeAllListeners()
        exitAnimSet?.cancel()
        // This must run after the cancel above, or the cancelled exit would leave the views faded,
        // shrunk or shifted.
        resetViews()
        giftBitmap = null
        //加载图片
        ImageLoaderNew.loadBitmapDefault(rewardGuide.rewardGift?.giftImg, false).subscribe(Consumer {
            // Filled asynchronously. Until it arrives, playClickAnim passes null.
            this.giftBitmap = it
        })
        //执行动画
        giftGuideCountDown.startCountdown()
        // The fallback text is used only when guideDepict is null, and the typing animation takes
        // its length from whichever string is passed.
        playEnterAnim(rewardGuide.guideDepict ?: "\u9001\u4e2a\u793c\u7269\u9f13\u52b1\u4e00\u4e0b\u5427")
    }

    fun hide() {
        // The view is hidden before its animations are stopped, so exit-end callbacks fired by the
        // cancel run while it is already gone.
        visibleOrGone(false)

        this.stopAnimations()
    }

    /**
     * 入场动画
     */
    private fun playEnterAnim(depict: String) {
        // 若之前的入场动画还在执行，则先关闭
        if (enterAnimSet?.isRunning == true) {
            enterAnimSet?.cancel()
        }

        // 整个控件移入屏幕的动画
        val enterXAnim =
            ObjectAnimator.ofFloat(this, "translationX", LuxScreenUtil.dpToPxF(285f), 0f)
                .apply {
                    duration = 500L
                }
        val enterAlphaAnim =
            ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                .apply {
                    duration = 500L
                }
        // 中间按钮的抖动动画
        val btnXAnim =
            ObjectAnimator.ofFloat(this.giftGuideRight, "translationX", LuxScreenUtil.dpToPxF(6f))
                .apply {
                    interpolator =
                        SpringInterpolator(
                            3
                        )
                    duration = 1000L
                }

        // 左边引导文案的显示动画
        val whiteColor = ContextCompat.getColor(context, android.R.color.white)
        val transColor = ContextCompat.getColor(context, android.R.color.transparent)
        // The text is made transparent first so the whole string does not flash before the typing
        // effect begins.
        giftGuideLeftText.setTextColor(transColor)
        //记录现在显示到第几个文字了
        var cursorPosition = 0
        // Values run from 0 to length+1, so the last frames show every character. For "abc", the
        // value 1 whitens "a", 2 whitens "ab", and 3 and 4 both clamp to all three. The value 0
        // matches the initial cursor and returns early. An empty string yields an empty white
        // span.
        val textAnim =
            ValueAnimator.ofInt(0, depict.length + 1)
                .apply {
                    addUpdateListener { animation ->
                        val animTo = animation.animatedValue as Int
                        // 没有发生变化，直接return
                        if (cursorPosition == animTo) return@addUpdateListener

                        cursorPosition = animTo
                        val whiteTo = Math.max(1, cursorPosition)
                        val whiteTo2 = Math.min(depict.length, whiteTo)
                        val builder = SpanUtils()
                        builder.append(depict.substring(0, whiteTo2))
                            .setForegroundColor(whiteColor)
                        //若未全部显示则后面的字显示透明色
                        if (whiteTo2 < depict.length) {
                            builder.append(depict.substring(whiteTo2)).setForegroundColor(transColor)
                        }
                        giftGuideLeftText.text = builder.create()
                    }

                    // Each character gets 100ms plus 100ms more, so 10 characters take 1100ms.
                    duration = (depict.length * 100 + 100).toLong()
                }

        // Builder calls refer to the animator passed to play(). The text typing therefore runs
        // alongside the 500ms slide and fade, and the button wobble starts only after the slide
        // ends.
        enterAnimSet = AnimatorSet().apply {
            play(enterXAnim)
                .with(enterAlphaAnim)
                .before(btnXAnim)
                .with(textAnim)
        }
        enterAnimSet?.start()
    }

    /**
     * 赠送动画
     */
    private fun playClickAnim() {
        // 若之前的动画还在，则先关闭
        if (clickAnimSet?.isRunning == true) {
            clickAnimSet?.cancel()
        }

        // A 200ms press bounce scales the button from 1 down to 0.8 and back to 1 on both axes.
        val scaleAnimX = ObjectAnimator.ofFloat(giftGuideRight, "scaleX", 1f, 0.8f, 1f)
            .apply { duration = 200 }
        val scaleAnimY = ObjectAnimator.ofFloat(giftGuideRight, "scaleY", 1f, 0.8f, 1f)
            .apply { duration = 200 }
        clickAnimSet = AnimatorSet().apply {
            play(scaleAnimX).with(scaleAnimY)
        }
        clickAnimSet?.start()
        // The bitmap may still be null if the async load has not finished.
        giftSendBezierView.playSendAnim(giftBitmap)
        //播放气泡动画
        val targetView = giftGuideBubble
        targetView.go()
        targetView.go()
    }

    /**
     * 退出动画
     */
    private fun playExitAnim() {
        // 若之前的动画还在，则先关闭
        if (exitAnimSet?.isRunning == true) {
            exitAnimSet?.removeAllListeners()
            exitAnimSet?.cancel()
        }
        // Taps are blocked during the exit so they cannot restart the countdown or the click
        // animation while the card leaves.
        giftGuideRight.isClickable = false

        //左边区域逐渐消失
        val anim1XA =
            ObjectAnimator.ofFloat(
                giftGuideLeftImg,
                "translationX",
                0f,
                LuxScreenUtil.dpToPxF((-8f)),
                LuxScreenUtil.dpToPxF(252f)
            )
                .apply { duration = 500L }
        val anim1XB =
            ObjectAnimator.ofFloat(
                giftGuideLeftContent,
                "translationX",
                0f,
                LuxScreenUtil.dpToPxF((-8f)),
                LuxScreenUtil.dpToPxF(252f)
            )
                .apply { duration = 500L }
        //中间区域逐渐消失并向下短移一点
        val anim2Alpha =
            ObjectAnimator.ofFloat(giftGuideIcon, "alpha", 1f, 0f)
                .apply { duration = 200L }
        val anim2ToBottom =
            ObjectAnimator.ofFloat(giftGuideIcon, "translationY", 0f, LuxScreenUtil.dpToPxF(6f))
                .apply { duration = 200L }

        val anim3Alpha = ObjectAnimator
            .ofFloat(giftGuideDiamond, "alpha", 1f, 0f)
            .apply { duration = 200L }
        val anim3ToBottom =
            ObjectAnimator.ofFloat(giftGuideDiamond, "translationY", 0f, LuxScreenUtil.dpToPxF(6f))
                .apply { duration = 200L }

        //连击label逐渐消失并向下短移一点
        val anim4Alpha =
            ObjectAnimator.ofFloat(giftGuideCombo, "alpha", 1f, 0f).apply { duration = 150L }
        val anim4ToBottom =
            ObjectAnimator.ofFloat(giftGuideCombo, "translationY", 0f, LuxScreenUtil.dpToPxF(6f))
                .apply { duration = 150L }

        // 右边按钮区域逐渐消失
        val anim5Alpha =
            ObjectAnimator.ofFloat(giftGuideCountDown, "alpha", 1f, 0f)
                .apply { duration = 350L }
        val anim5ToScaleX =
            ObjectAnimator.ofFloat(giftGuideCountDown, "scaleX", 1f, 0.8f)
                .apply { duration = 350L }
        val anim5ToScaleY =
            ObjectAnimator.ofFloat(giftGuideCountDown, "scaleY", 1f, 0.8f)
                .apply { duration = 350L }

        // The exit has three stages. The left slide takes 500ms. Then the icon, diamond and combo
        // fade and drop 6dp in 200ms, with the combo taking 150ms. Then the countdown fades and
        // shrinks in 350ms. The whole exit lasts about 1050ms.
        exitAnimSet = AnimatorSet().apply {
            play(anim1XA)
                .with(anim1XB)
                .before(anim2Alpha)
            play(anim2Alpha)
                .with(anim2ToBottom)
                .with(anim3Alpha)
                .with(anim3ToBottom)
                .with(anim4Alpha)
                .with(anim4ToBottom)
                .before(anim5Alpha)
            play(anim5Alpha)
                .with(anim5ToScaleX)
                .with(anim5ToScaleY)
        }
        // AnimatorSet calls onAnimationEnd after cancel() too, so stopAnimations() and hide() also
        // fire onEndAnimListener; an earlier exit loses its listener before it is cancelled. Each
        // exit builds a new set with its own listener.
        exitAnimSet?.addListener(object : AnimatorListenerAdapter() {
            // This is the only place onEndAnimListener is invoked.
            override fun onAnimationEnd(animation: Animator?) {
                onEndAnimListener?.invoke()
            }
        })
        exitAnimSet?.start()
    }

    /**
     * 自定义回弹动画插值器
     */
    class SpringInterpolator(private val cycle: Int = 2) :
        Interpolator {

        /**
         * The result is -sin(π·cycle·t) divided by e^(1.5t), a sine wave that shrinks over time
         * and starts and ends at 0 for whole-number cycles. With cycle 3 at t=1/6, it gives
         * -1/e^0.25, about -0.78. Negative values move the property opposite to its target.
         */
        override fun getInterpolation(input: Float): Float {
            val e = Math.exp(1.5 * input.toDouble())
            val sinPi = -Math.sin(input * Math.PI * cycle) / e
            return sinPi.toFloat()
        }

    }
}
