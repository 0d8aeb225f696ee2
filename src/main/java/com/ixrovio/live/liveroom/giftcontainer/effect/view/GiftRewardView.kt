/*
 * Shows one gift-reward banner in a live room: it slides in from the left, plays combo-count
 * animations for queued messages, then counts down and fades out. bindMessage fills the views and
 * stores the message in tag, and slideIn runs once the view has a width; when the slide ends, that
 * message is enqueued. enqueue and showNextReward take messages smallest hitCount first and hand
 * them to giftBatterView, whose onStart and onEnd callbacks set playing and then either chain the
 * next message or start the countdown. The countdown ends in fadeOut, which reports onRewardEnd to
 * the RewardListener. Detaching calls release, and most callbacks check isAttachedToWindow before
 * touching views.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.corecontainer.slide.widget.NotchHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.animtor.ShakeAnimatorExecute
import com.mivomex.common.util.ImageLoader
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.toColor

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.live_layout_reward_gift.view.*

import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

class GiftRewardView : RelativeLayout, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Callbacks supplied through setAnimationListener. Every call site uses a safe call, so with
     * no listener the display duration falls back to 0 and end and avatar events are dropped.
     */
    interface RewardListener {

        /**
         * 获取展示时长
         */
        fun getDisplayDuration(rewardMessage: GiftRewardMessage): Long

        /**
         * 展示结束
         *
         */
        fun onRewardEnd(rewardView: GiftRewardView)

        /**
         * 点击头像事件
         */
        fun onAvatarClick(uid: String)
    }

    /**
     * The XML inflation paths bind no message, so nothing is shown until show is called.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * Binds rewardMessage at once, which starts the slide-in; vertical false selects the landscape
     * padding below.
     */
    constructor(context: Context, rewardMessage: GiftRewardMessage, vertical: Boolean = true) : super(context) {
        initView(context, rewardMessage, vertical)
    }

    private var rewardListener: RewardListener? = null

    private fun initView(context: Context, props: GiftRewardMessage? = null, isPortrait: Boolean = true) {
        LayoutInflater.from(context).inflate(R.layout.live_layout_reward_gift, this)
        val height = LuxScreenUtil.dp2px(50f)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)

        // Used as the left padding: the notch rect's top plus 12dp in landscape on a notched
        // device, otherwise just 12dp.
        val top = if (!isPortrait && NotchHelper.hasNotch(context)) {
            //横屏且有刘海屏时，额外留出刘海的距离
            NotchHelper.getNotchRect(context).top + LuxScreenUtil.dp2px(12f)
        } else {
            LuxScreenUtil.dp2px(12f)
        }
        setPadding(top, 0, 0, 0)
        // Reads the uid from whichever message is in tag at click time, so the click follows each
        // newly shown message.
        ivRewardAvatar.setOnClickListener {
            (tag as? GiftRewardMessage)?.uid?.let { uid ->
                rewardListener?.onAvatarClick(uid)
            }
        }
        shakeAnimator = ShakeAnimatorExecute(ivRewardGift as View)

        // release sets this to null, after which playShimmer does nothing.
        svgaParser = SVGAParser(
                EnvironmentService.getInstance().context)
        props?.let {
            bindMessage(it)
        }
    }

    fun setAnimationListener(rewardListener: RewardListener) {
        this.rewardListener = rewardListener
    }


    /** 正在展示 */
    private var playing = false


    /**
     * 礼物队列
     * hitCount小的先出队
     */
    private val messageQueue = PriorityBlockingQueue<GiftRewardMessage>(11,
            Comparator<GiftRewardMessage> { t1, t2 -> if (t1!!.hitCount - t2!!.hitCount >= 0) 1 else -1 }
    )

    /**
     * Called by slideIn for the bound message and by the owner for later combos. While playing,
     * the message only waits in the queue, and the running animation's onEnd picks it up.
     */
    fun enqueue(rewardMessage: GiftRewardMessage) {

        messageQueue.offer(rewardMessage)
        if (playing) {
            return
        }
        // showNextReward can fail even after the offer above, for example when the polled message
        // has hitCount 0. The countdown for the message still in tag then restarts from the full
        // display duration.
        if (!showNextReward()) {
            //会触发countdown
            //没有显示next 直接调用计时
            (tag as? GiftRewardMessage)?.let {
                timerDisposable?.dispose()
                startCountdown(rewardListener?.getDisplayDuration(it) ?: 0)
            }
        }
    }

    /**
     * 显示下一个动画，或者开始第一个动画，成功显示了就返回true，也可能会返回false
     */
    private fun showNextReward(): Boolean {
        val rewardMessage = messageQueue.poll() ?: return false
        // A message polled while detached, or with hitCount 0 or below, is dropped and not
        // requeued.
        if (!isAttachedToWindow || rewardMessage.hitCount <= 0) return false
        // tag now holds the message being animated, and the avatar click, the countdown and
        // checkCountdown read it from there.
        tag = rewardMessage
        // Stops a pending countdown so the banner does not fade out while the new combo runs.
        timerDisposable?.dispose()

        // Replaces the previous listener on each call, so only the latest message's callbacks
        // fire.
        giftBatterView.setAnimatorEndListener(object : GiftBatterView.AnimatorEndListener {
            override fun onStart() {
                if (!isAttachedToWindow) return
                playing = true
                updateLevelViews(rewardMessage)
                ImageLoader.loadImageWithTarget(rewardMessage.img, ivRewardGift)
                updateProgressBar(rewardMessage)
                updateShimmer(rewardMessage)
            }

            override fun onEnd() {
                if (!isAttachedToWindow) return
                playing = false
                // Chains queued messages one after another. The countdown starts only when the
                // queue yields nothing showable.
                if (!showNextReward()) {
                    //开始计时
                    startCountdown(rewardListener?.getDisplayDuration(rewardMessage) ?: 0)
                }
            }
        })
        //连击数字动画
        giftBatterView.showBatterCount(rewardMessage.hitCount.toString())
        return true
    }

    /**
     * Only the latest countdown is kept here; each restart disposes it first.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Milliseconds elapsed in the current countdown, counted in 100ms steps. checkCountdown reads
     * it.
     */
    private var timerCount = 0L
    private var shakeAnimator: ShakeAnimatorExecute? = null
    /**
     * 开始倒计时，结束后淡出消失
     */
    private fun startCountdown(millis: Long) {
        if (!this.isAttachedToWindow) return
        // Ticks are 100ms apart. For 3000ms, numCount is 30, and ticks 1 to 30 arrive from 0ms to
        // 2900ms.
        val numCount = millis / 100
        timerDisposable = Flowable.intervalRange(1, numCount, 0, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (!this.isAttachedToWindow) return@subscribe
                    // The last tick triggers the fade. Earlier ticks record the elapsed time, e.g.
                    // tick 5 sets timerCount to 500.
                    if (null != it && it == numCount) {
                        timerCount = 0
                        fadeOut()
                    } else {
                        timerCount = it * 100
                    }
                }
    }

    /**
     * Shortens the display to durationMin. With durationMin 2000 and timerCount 800, a new 1200ms
     * countdown runs. With timerCount already at 2000 or more, the banner fades out immediately.
     */
    fun checkCountdown() {
        (tag as? GiftRewardMessage)?.let {
            if (this.timerCount >= it.durationMin) {
                fadeOut()
            } else {
                timerDisposable?.dispose()
                startCountdown(it.durationMin - this.timerCount)
            }
        }
    }

    /**
     * 淡出消失
     */
    private fun fadeOut() {
        if (!isAttachedToWindow) return
        // A 100ms view animation; its end, not its start, is what reports onRewardEnd.
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 100
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // The owner learns of the end only here, after the fade has finished.
            override fun onAnimationEnd(animation: Animation?) {
                if (!isAttachedToWindow) return
                shakeAnimator?.cancelAnimator()
                rewardListener?.onRewardEnd(this@GiftRewardView)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        this.startAnimation(fadeOut)

    }

    private fun bindMessage(rewardMessage: GiftRewardMessage) {

        ivRewardAvatar.circleType(1).load(rewardMessage.avatar ?: "")
        ivRewardAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoader.loadImageWithTarget(rewardMessage.img, ivRewardGift)
        tvBossName.setText(rewardMessage.username)
        // A result of 0, including a null fallback, keeps the layout's default name color.
        val nameColorInt = rewardMessage.nameColor.toColor(0) ?: 0
        if (0 != nameColorInt) {
            tvBossName.setTextColor(nameColorInt)
        }
        //赠送
        val giftName = "赠送 ${rewardMessage.giftName}"
        val stringBuilder = SpannableStringBuilder(giftName)
        if (giftName.length >= 3) {
            // The fixed prefix is three characters, two plus a space, so the bold span from index
            // 3 covers only the gift name.
            stringBuilder.setSpan(StyleSpan(Typeface.BOLD), 3, giftName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvReward.setText(stringBuilder)
        }
        updateLevelViews(rewardMessage)
        tvCount.setText(rewardMessage.count.toString())
        DinFontUtils.setDinFont(tvCount)
        // The count badge appears only for counts above 1.
        rlCountLayout.visibility = if (rewardMessage.count > 1) View.VISIBLE else View.GONE
        // Stored before the slide-in, whose end callback enqueues this same message.
        tag = rewardMessage
        // slideIn needs a real width to start fully off-screen, so an unmeasured view waits for
        // its first layout pass.
        if (measuredWidth <= 0) {
            viewTreeObserver.addOnGlobalLayoutListener(this)
        } else {
            slideIn()
        }
    }

    /**
     * 直接展示礼物
     */
    fun show(rewardMessage: GiftRewardMessage) {
        // Keeps the banner invisible until slideIn sets alpha to 1. reset clears the previous
        // message's queue, timer and animations before binding.
        alpha = 0f
        reset()
        bindMessage(rewardMessage)
    }

    /**
     * Indexed by rangeLevel minus 1 for levels 1 to 7.
     */
    private val levelBackgrounds: IntArray = intArrayOf(
            R.drawable.live_one_level_gift_bg,
            R.drawable.live_two_level_gift_bg,
            R.drawable.live_three_level_gift_bg,
            R.drawable.live_four_level_gift_bg,
            R.drawable.live_five_level_gift_bg,
            R.drawable.live_six_level_gift_bg,
            R.drawable.live_seven_level_gift_bg)

    /**
     * Indexed by rangeLevel minus 2 for levels 2 to 6. For level 4, index 2 gives the foure
     * progress drawable.
     */
    private val progressDrawables: IntArray = intArrayOf(
            R.drawable.live_two_gift_progress,
            R.drawable.live_gift_three_progress,
            R.drawable.live_gift_foure_progress,
            R.drawable.live_gift_five_progress,
            R.drawable.live_gift_six_progress)

    /**
     * Indexed by rangeLevel minus 3 for levels 3 to 7. For level 4, index 1 gives the level-four
     * asset.
     */
    private val shimmerNames: List<String> = listOf<String>(
            "light_level_three.svga",
            "light_level_four.svga",
            "light_level_five.svga",
            "light_level_six.svga",
            "light_level_seven.svga")

    private fun getLevelBackground(rangeLevel: Int): Int {
        // 0 means no level background; updateLevelViews then falls back to the level-one
        // background.
        return if (rangeLevel in 1..7) levelBackgrounds[rangeLevel - 1] else 0
    }

    private fun getProgressDrawable(rangeLevel: Int): Int {
        // -1 means no progress drawable, and updateLevelViews hides the bar.
        return if (rangeLevel in 2..6) progressDrawables[rangeLevel - 2] else -1
    }

    private fun getSvgaName(rangeLevel: Int): String {
        // An empty name means no shimmer; updateShimmer checks for it.
        return if (rangeLevel in 3..7) shimmerNames[rangeLevel - 3] else ""
    }

    /**
     * 更新光效
     */
    private fun updateShimmer(rewardMessage: GiftRewardMessage) {
        val sweepFlag = rewardMessage.sweepFlag
        val svgaName = getSvgaName(rewardMessage.rangeLevel)
        // The shimmer plays only when sweepFlag is set and the level is between 3 and 7.
        if (sweepFlag && svgaName.isNotEmpty()) {
            playShimmer(svgaName)
        }
    }

    /**
     * 更新等级背景和进度条
     */
    private fun updateLevelViews(rewardMessage: GiftRewardMessage) {
        val bgResId = getLevelBackground(rewardMessage.rangeLevel)
        val progressResId = getProgressDrawable(rewardMessage.rangeLevel)
        if (bgResId != 0) {
            iv_gift_bg.setImageResource(bgResId)
        } else {
            iv_gift_bg.setImageResource(R.drawable.live_one_level_gift_bg)
        }
        // The bar hidden here can be shown again by updateProgressBar, which onStart calls right
        // after this method, whenever barPercent is above 0.
        if (progressResId != -1) {
            gift_progress.setProgressBitmap(BitmapFactory.decodeResource(rootView.context.resources, progressResId))
        } else {
            gift_progress.setVisibility(View.GONE)
        }
    }


    /**
     * 更新进度条
     */
    private fun updateProgressBar(rewardMessage: GiftRewardMessage) {
        // A barPercent of 0 or less leaves the bar's visibility and progress as they were.
        if (rewardMessage.barPercent > 0) {
            //更新进度条
            if (gift_progress.getVisibility() != View.VISIBLE) {
                gift_progress.visibility = View.VISIBLE
            }
            gift_progress.setProgress(rewardMessage.barPercent.toFloat())
        }
    }

    private fun playShimmer(svgaName: String) {
        // Does not restart or overlap a shimmer that is still playing.
        if (svg_shimmer.isAnimating()) {
            return
        }
        //播放svga
        svgaParser?.parse(svgaName, object : SVGAParser.ParseCompletion {
            // Parsing completes asynchronously and may finish after detach, so the result is
            // ignored in that case.
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (!isAttachedToWindow) return
                val drawable = SVGADrawable(videoItem)
                svg_shimmer.setImageDrawable(drawable)
                svg_shimmer.startAnimation()
            }

            override fun onError() {
            }
        })

    }

    private var svgaParser: SVGAParser? = null

    /**
     * Detaching stops timers, animations and the queue and drops the listener, so no later
     * callback reaches the owner.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Also public, so the owner can stop the banner without detaching it. reset runs before
     * shakeAnimator is cleared so the shake can still be cancelled.
     */
    fun release() {
        this.rewardListener = null
        this.svgaParser = null
        reset()
        shakeAnimator = null
    }

    private fun reset() {
        shakeAnimator?.cancelAnimator()
        tag = null
        // The listener is removed before cancelling, so the slide-in end callback cannot enqueue
        // the old message.
        animate()
                .setListener(null)
                .cancel()
        clearAnimation()
        // Pending combos belong to the old message and are discarded.
        messageQueue.clear()
        playing = false
        giftBatterView.release()
        timerCount = 0
        timerDisposable?.dispose()
    }

    override fun onGlobalLayout() {
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        slideIn()
    }

    private fun slideIn() {
        // Starts one full width to the left and animates to 0 over 300ms.
        translationX = -measuredWidth.toFloat()
        alpha = 1f
        animate().translationX(0f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (!isAttachedToWindow) return
                // The bound message is enqueued only after the slide finishes, so the combo count
                // starts once the banner is in place.
                shakeAnimator?.postShakeIfLive()
                (tag as? GiftRewardMessage)?.let {
                    enqueue(it)
                }
            }
        }).start()
    }
}
