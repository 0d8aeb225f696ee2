/*
 * A gift-sending prompt bubble: showReward fills the avatar, text, price and gift icon from a
 * RewardGuide, clears leftover exit state, starts the countdown and plays the enter animation. A
 * tap on the right part switches to the combo label, calls startCountdown again, plays a press
 * scale with bezier and bubble effects, and calls the click callback. When the RewardCountDownView
 * reports finish, the exit animation moves the left content away, fades the icon, price and combo
 * label, then the countdown, and finally hides the view and calls the end callback. Child views
 * come through findCachedView, and the three AnimatorSet fields are kept so later calls can cancel
 * them.
 */
package com.ixrovio.live.liveroom.giftcontainer.guide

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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.likebubble.LikeBubbleView
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.RewardCountDownView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker

import io.reactivex.functions.Consumer

import java.util.HashMap

/**
 * 礼物打赏引导气泡
 *
 */
class GiftSendGuideView : ConstraintLayout {

    /**
     * 点击事件回调事件
     */
    private var guideClickListener: (() -> Unit)? = null

    /**
     * 动画播放完回调事件
     */
    private var endAnimListener: (() -> Unit)? = null

    /**
     * Filled asynchronously by showReward and handed to the bezier view on each tap; reset to null
     * for every new reward so a tap never shows the previous gift's bitmap.
     */
    private var giftBitmap: Bitmap? = null
    private var enterAnimSet: AnimatorSet? = null // 进入动画
    private var clickAnimSet: AnimatorSet? = null // 点击动画
    private var exitAnimSet: AnimatorSet? = null // 消失动画

    /**
     * Created on first lookup. These field initializers are declared above the init block, so they
     * run before it; declared below it, they would run afterwards and reset the cache and
     * guideText.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Holds guideDepict, or an empty string when it is null; sent as tracking content on show and
     * on click, while the enter animation uses its own fallback text.
     */
    private var guideText = "" // 引导用户的文案

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Must come first, because every findCachedView call in this block looks for children of
        // this inflated layout.
        View.inflate(context, R.layout.live_gift_send_guide_view, this)
        (findCachedView(R.id.giftGuideRight) as ConstraintLayout).isClickable = true
        (findCachedView(R.id.giftGuideRight) as ConstraintLayout).setOnClickListener {
            // 连击标签
            (findCachedView(R.id.giftGuideCombo) as ImageView).setImageResource(R.drawable.live_highlight_combo_label)
            (findCachedView(R.id.giftGuideCountDown) as RewardCountDownView).startCountdown()
            // The tap starts the scale, bezier and bubble effects, then reports tracking, and only
            // then calls the external callback.
            playClickAnimation()
            YppTracker.trackClickWithArgs("ElementId-G926H5C9", "PageId-H89A69BG", "content", guideText)
            guideClickListener?.invoke()
        }
        (findCachedView(R.id.giftGuideCountDown) as RewardCountDownView)
            .setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            // Countdown end is the only trigger of the exit animation in this class.
            override fun finish() {
                (findCachedView(R.id.giftGuideCountDown) as RewardCountDownView).cancelAnimation()
                playExitAnimation()
            }
        })
    }

    /**
     * 窗口焦点变化时，若自身不可见则中止动画
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // Animations are cancelled only when this view is not VISIBLE; a visible bubble keeps
        // animating through focus changes.
        super.onWindowFocusChanged(hasWindowFocus)
        if (visibility != View.VISIBLE) {
            cancelAnimations()
        }
    }

    fun setOnEndAnimListener(listener: (() -> Unit)?) {
        this.endAnimListener = listener
    }

    /**
     * 设置气泡点击事件回调
     */
    fun setOnGuideClickListener(listener: (() -> Unit)?) {
        this.guideClickListener = listener
    }

    /**
     * Casts are nullable so this is harmless if a child lookup returns null. Cancelling a running
     * exitAnimSet still delivers onAnimationEnd to its listener, so the view is hidden and
     * endAnimListener is called.
     */
    fun cancelAnimations() {
        (findCachedView(R.id.giftGuideCountDown) as RewardCountDownView?)?.cancelAnimation()
        enterAnimSet?.cancel()
        clickAnimSet?.cancel()
        exitAnimSet?.cancel()
        (findCachedView(R.id.giftGuideBubble) as LikeBubbleView?)?.clean()
        (findCachedView(R.id.giftSendBezierView) as GiftSendBezierView?)?.clean()
    }

    /**
     * The view slides in from 285dp to the right while fading in, the text is revealed letter by
     * letter at the same time, and the right part wobbles only after the slide ends.
     */
    fun playEnterAnimation(text: String) {
        if (enterAnimSet?.isRunning == true) {
            enterAnimSet?.cancel()
        }
        val enterAnim = ObjectAnimator.ofFloat(
            this,
            "translationX",
            LuxScreenUtil.dp2pxFloat(285f),
            0f
        ).setDuration(500)
        val fadeAnim = ObjectAnimator.ofFloat(
            this,
            "alpha",
            0f,
            1f
        ).setDuration(500)
        // Only an end value is given, so the animation runs from the current translationX toward
        // 6dp; the spring interpolator returns near 0 at the end, so the part settles back where
        // it started.
        val countDownAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideRight),
            "translationX",
            LuxScreenUtil.dp2pxFloat(6f)
        ).apply {
            interpolator = SpringInterpolator(3)
            duration = 1000
        }
        // 文字动画
        val textColor = ContextCompat.getColor(context, android.R.color.white)
        // The whole label is made transparent first so the full text set by showReward is hidden
        // until the reveal paints characters white.
        val transparentColor = ContextCompat.getColor(context, android.R.color.transparent)
        (findCachedView(R.id.giftGuideLeftText) as TextView).setTextColor(transparentColor)
        // 逐渐显示文字
        val textAnim = ValueAnimator.ofInt(0, text.length + 1)
            .apply {
                // Skips frames where the integer value has not changed, so the span is rebuilt
                // only when one more character should appear.
                var lastVal = 0
                addUpdateListener { anim ->
                    val value = anim.animatedValue as Int
                    if (lastVal == value) {
                        return@addUpdateListener
                    }
                    lastVal = value
                    // Clamped to 1..length. Example for "abcd": values 0..5 give 1,1,2,3,4,4 white
                    // characters, the rest transparent. For an empty text vi becomes 0 and nothing
                    // is appended.
                    var vi = Math.max(1, value)
                    vi = Math.min(text.length, vi)
                    val s = SpanUtils()
                        .append(text.substring(0, vi))
                        .setForegroundColor(textColor)
                        .apply {
                            if (vi < text.length) {
                                append(
                                    text.substring(vi)
                                ).setForegroundColor(transparentColor)
                            }
                        }
                    (findCachedView(R.id.giftGuideLeftText) as TextView).text = s.create()
                }
                // 100ms base plus 100ms per character, e.g. 4 characters take 500ms.
                duration = (100 + 100 * text.length).toLong()
            }
        // Every with and before refers to enterAnim, so fade and text run with the slide, and the
        // spring starts when the 500ms slide ends.
        enterAnimSet = AnimatorSet().apply {
            play(enterAnim)
                .with(fadeAnim)
                .before(countDownAnim)
                .with(textAnim)
        }
        enterAnimSet?.start()
    }

    /**
     * Any running press animation is cancelled and replaced, so fast repeated taps restart the
     * 200ms shrink to 0.8 and back on both axes.
     */
    private fun playClickAnimation() {
        if (clickAnimSet?.isRunning == true) {
            clickAnimSet?.cancel()
        }
        val giftScaleXAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideRight),
            "scaleX",
            1f,
            0.8f,
            1f
        ).setDuration(200)
        val giftScaleYAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideRight),
            "scaleY",
            1f,
            0.8f,
            1f
        ).setDuration(200)
        clickAnimSet = AnimatorSet().apply {
            play(giftScaleXAnim)?.with(giftScaleYAnim)
        }
        clickAnimSet?.start()
        // 贝塞尔效果
        (findCachedView(R.id.giftSendBezierView) as GiftSendBezierView).setImageBitmap(giftBitmap)
        // 气泡效果
        (findCachedView(R.id.giftGuideBubble) as LikeBubbleView).go()
        (findCachedView(R.id.giftGuideBubble) as LikeBubbleView).go()
    }

    /**
     * Three phases: 500ms where the left image and content move 8dp left and then 252dp right,
     * 200ms where icon, price and combo label fade and drop 6dp (combo in 150ms), then 350ms where
     * the countdown fades and shrinks to 0.8.
     */
    private fun playExitAnimation() {
        if (exitAnimSet?.isRunning == true) {
            exitAnimSet?.cancel()
        }
        (findCachedView(R.id.giftGuideRight) as ConstraintLayout).isClickable = false
        val textExitAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideLeftImg),
            "translationX",
            0f,
            LuxScreenUtil.dp2pxFloat(-8f),
            LuxScreenUtil.dp2pxFloat(252f)
        ).setDuration(500)
        val imgExitAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideLeftContent),
            "translationX",
            0f,
            LuxScreenUtil.dp2pxFloat(-8f),
            LuxScreenUtil.dp2pxFloat(252f)
        ).setDuration(500)
        val iconFadeAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideIcon),
            "alpha",
            1f,
            0f
        )
            .setDuration(200)
        val iconMarginBottomAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideIcon),
            "translationY",
            0f,
            LuxScreenUtil.dp2pxFloat(6f)
        ).setDuration(200)
        val diamondFadeAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideDiamond),
            "alpha",
            1f,
            0f
        )
            .setDuration(200)
        val diamondMarginBottomAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideDiamond),
            "translationY",
            0f,
            LuxScreenUtil.dp2pxFloat(6f)
        ).setDuration(200)
        val comboFadeAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideCombo),
            "alpha",
            1f,
            0f
        )
            .setDuration(150)
        val comboMarginBottomAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideCombo),
            "translationY",
            0f,
            LuxScreenUtil.dp2pxFloat(6f)
        ).setDuration(150)
        val countDownFadeAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideCountDown),
            "alpha",
            1f,
            0f
        )
            .setDuration(350)
        val countDownScaleXAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideCountDown),
            "scaleX",
            1f,
            0.8f
        )
            .setDuration(350)
        val countDownScaleYAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.giftGuideCountDown),
            "scaleY",
            1f,
            0.8f
        )
            .setDuration(350)
        exitAnimSet = AnimatorSet().apply {
            play(textExitAnim)
                ?.with(imgExitAnim)
                ?.before(iconFadeAnim)
        }
        // The countdown phase waits for iconFadeAnim (200ms), not for the shorter combo
        // animations.
        exitAnimSet?.play(iconFadeAnim)
            ?.with(iconMarginBottomAnim)
            ?.with(diamondFadeAnim)
            ?.with(diamondMarginBottomAnim)
            ?.with(comboFadeAnim)
            ?.with(comboMarginBottomAnim)
            ?.before(countDownFadeAnim)
        exitAnimSet?.play(countDownFadeAnim)
            ?.with(countDownScaleXAnim)?.with(countDownScaleYAnim)
        exitAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Visibility is changed only while attached; the end callback runs either way,
                // including after a cancel.
                if (isAttachedToWindow) {
                    visibility = View.GONE
                }
                endAnimListener?.invoke()
            }
        })
        exitAnimSet?.start()
    }

    @SuppressLint("CheckResult")
    fun showReward(rewardGuide: RewardGuide) {
        guideText = rewardGuide.guideDepict ?: ""
        // 头像
        (findCachedView(R.id.giftGuideLeftAvatar) as YppImageView)
            .asCircle()
            .setErrorDrawableRes(R.drawable.ic_default_avatar)
            .loadString(rewardGuide.avatar)
        // 标题
        (findCachedView(R.id.giftGuideLeftText) as TextView).text = rewardGuide.guideDepict
        // 价格
        (findCachedView(R.id.giftGuideDiamond) as IconFontDrawableView).setContentText(rewardGuide.rewardGift?.giftPrice?.toString())
        // 礼物图标
        (findCachedView(R.id.giftGuideIcon) as YppImageView).loadString(rewardGuide.rewardGift?.giftImg)
        // 打赏标签
        (findCachedView(R.id.giftGuideCombo) as ImageView).setImageResource(R.drawable.live_highlight_reward_label)
        // Listeners are removed before cancelling so a still-running exit from the previous reward
        // does not hide the view or fire endAnimListener on the new one.
        exitAnimSet?.removeAllListeners()
        exitAnimSet?.cancel()
        // Undoes every property the exit animation changed and makes the right part clickable
        // again; visibility itself is not changed here.
        resetViews()
        giftBitmap = null
        ImageLoaderNew.instance
            .loadBitmapDefault(rewardGuide.rewardGift?.giftImg, false)
            .subscribe(Consumer {
                // Loaded asynchronously for the click bezier effect. Until this emits, giftBitmap
                // is null.
                giftBitmap = it
            })
        (findCachedView(R.id.giftGuideCountDown) as RewardCountDownView).startCountdown()
        // Uses a fixed default prompt when guideDepict is null, while guideText stays empty in
        // that case.
        playEnterAnimation(
            text = rewardGuide.guideDepict ?: "送个礼物鼓励一下吧"
        )
        YppTracker.trackClickWithArgs("ElementId-4G8H8248", "PageId-H89A69BG", "content", guideText)
    }

    /**
     * Cancelling first means a running exit reports its end before the view becomes GONE.
     */
    fun hideGuide() {
        cancelAnimations()
        this.visibleOrGone(false)
    }

    fun resetViews() {
        // 文案
        (findCachedView(R.id.giftGuideLeftImg) as ImageView).translationX = 0f
        (findCachedView(R.id.giftGuideLeftContent) as LinearLayout).translationX = 0f
        // 礼物图标
        (findCachedView(R.id.giftGuideIcon) as YppImageView).alpha = 1f
        (findCachedView(R.id.giftGuideIcon) as YppImageView).translationY = 0f
        // 价格
        (findCachedView(R.id.giftGuideDiamond) as IconFontDrawableView).alpha = 1f
        (findCachedView(R.id.giftGuideDiamond) as IconFontDrawableView).translationY = 0f
        // combo图标
        (findCachedView(R.id.giftGuideCombo) as ImageView).alpha = 1f
        (findCachedView(R.id.giftGuideCombo) as ImageView).translationY = 0f
        // 倒计时进度
        (findCachedView(R.id.giftGuideCountDown) as RewardCountDownView).alpha = 1f
        (findCachedView(R.id.giftGuideCountDown) as RewardCountDownView).scaleX = 1f
        (findCachedView(R.id.giftGuideCountDown) as RewardCountDownView).scaleY = 1f
        (findCachedView(R.id.giftGuideRight) as ConstraintLayout).isClickable = true
    }

    /**
     * Damped sine: value = -sin(input·π·cycles) / e^(1.5·input). With cycles 3, input 1/6 gives
     * about -0.78, pulling the 6dp target to roughly -4.7dp; input 1 gives sin(3π) = 0, so the
     * motion returns to its start.
     */
    class SpringInterpolator(private val cycles: Int = 2) : Interpolator {
        override fun getInterpolation(input: Float): Float {
            return (-Math.sin(input * Math.PI * cycles) / Math.exp(1.5 * input)).toFloat()
        }
    }

    /**
     * A lookup that finds nothing stores null, and the next call searches again because get
     * returns null.
     */
    private fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }
}
