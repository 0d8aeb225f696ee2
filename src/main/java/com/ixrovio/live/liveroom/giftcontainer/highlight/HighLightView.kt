/*
 * Shows a slide-in gift highlight banner that times its own dismissal. A message enters through
 * enqueueHighLight. When nothing is visible, the whole view is reset, bound and slid in. When a
 * banner is already up, only the inner frame is rebound and slid in again. While any animation
 * runs, the message is parked as the single pending one. Binding starts the countdown view, whose
 * finish runs the exit sequence. The end listeners of the enter, show and exit sets hand any
 * parked message back in. The animating and showing flags are read by all these callbacks and
 * decide which path a message takes.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.pickLazyValue
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.GiftHighLightMessage
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.view.RewardCountDownView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileInputStream

class HighLightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Each set is created once in initAnimators and reused. The enter and exit sets keep fixed
     * listeners, while showAnimSet has its listener replaced on every showHighLight call.
     */
    private var enterAnimSet: AnimatorSet? = null
    private var showAnimSet: AnimatorSet? = null
    private var exitAnimSet: AnimatorSet? = null
    private var scaleAnimSet: AnimatorSet? = null

    private var guideShowListener: OnGuideShowListener? = null
    private var viewProgressClickListener: OnClickListener? = null
    private var dismissListener: OnDismissListener? = null

    /** 1. 动画播放中 */
    private var animating = false
    /** 2. 展示中(包含动画中) */
    private var showing = false
    /** 3. 有缓存消息 */
    private var pendingMessage: GiftHighLightMessage? = null

    /**
     * Only the PNG branch of loadHighLightImage stores a subscription here. It is disposed before
     * each new load and on detach.
     */
    private var imageLoadDisposable: Disposable? = null
    /**
     * Kept so that meteorRunnable, which runs 180 ms after binding, reads the animation type of
     * the message bound at that moment.
     */
    private var currentMessage: GiftHighLightMessage? = null

    /**
     * Created on the first SVGA background decode, using the context from EnvironmentService
     * rather than the view's own.
     */
    private val parser by lazy {
        SVGAParser(EnvironmentService.getInstance().context)
    }

    /**
     * Main-looper handler for the guide and meteor delays. cancelAnimations removes every callback
     * it holds.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        inflate(context, R.layout.live_highlight_view, this)
        initAnimators()
        initClickListeners()
    }

    private fun initAnimators() {
        enterAnimSet = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                // The guide callback is scheduled only in the showing state, which
                // enqueueHighLight sets before starting the entry.
                override fun onAnimationStart(animation: Animator?) {
                    animating = true
                    if (showing) {
                        handler.postDelayed(guideShowRunnable, 1500)
                    }
                }

                // Ending, or being cancelled, clears animating. checkNextHighLight then runs with
                // its default false argument, so a message parked during the slide-in replaces the
                // content.
                override fun onAnimationEnd(animation: Animator?) {
                    animating = false
                    checkNextHighLight()
                }
            })
        }
        showAnimSet = AnimatorSet()
        exitAnimSet = AnimatorSet()
        // This 100 ms duration applies to both scale pulses added in the giftRight click handler.
        scaleAnimSet = AnimatorSet().apply {
            duration = 100
        }

        exitAnimSet?.addListener(object : AnimatorListenerAdapter() {
            // showing drops to false at exit start. Because animating was already set true by the
            // countdown finish, a message enqueued during the exit is parked rather than rebinding
            // a panel that is sliding away.
            override fun onAnimationStart(animation: Animator?) {
                guideShowListener?.onGuideShow(false)
                showing = false
                findViewById<ConstraintLayout>(R.id.giftRight).isClickable = false
            }

            // The showing check skips teardown if the view was shown again before the exit
            // finished. Otherwise the view is hidden, effects are cleared and a parked message is
            // passed on with checkNextMsg true. Both flags are false by then, so the enqueue
            // branch takes the full entry path.
            override fun onAnimationEnd(animation: Animator?) {
                if (!showing) {
                    findViewById<ConstraintLayout>(R.id.giftRight).isClickable = true
                    animating = false
                    clearEffects()
                    this@HighLightView.visibleOrGone(false)
                    dismissListener?.onDismiss()
                    checkNextHighLight(true)
                }
            }
        })

    }

    private val guideShowRunnable = Runnable {
        guideShowListener?.onGuideShow(true)
    }

    /**
     * pickLazyValue uses checkNextMsg to decide whether the parked message goes through
     * enqueueHighLight or straight to showHighLight. The message is captured before
     * clearPendingMessage runs, so clearing afterwards does not lose it.
     */
    private fun checkNextHighLight(checkNextMsg: Boolean = false) {
        pendingMessage?.also { msg ->
            pickLazyValue(checkNextMsg, { enqueueHighLight(msg) }) {
                showHighLight(msg)
            }
            clearPendingMessage()
        }
    }

    /**
     * 显示高光动画
     */
    private fun showHighLight(highlightMessage: GiftHighLightMessage?) {
        // Rebinding restarts the 10 s countdown, so each new message shown on an open banner gets
        // its full display time.
        bindMessage(highlightMessage)
        // The inner frame jumps 316 dp to the right and slides back in. The outer view stays put
        // because it is already on screen.
        findViewById<FrameLayout>(R.id.flHighLightAnim).translationX = LuxScreenUtil.dp2px(316f).toFloat()

        // Slides to 0 with the default ObjectAnimator duration, then the spring animator carries
        // it to 10 dp over 1200 ms, where the frame comes to rest.
        val showGiftAnim = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.flHighLightAnim), "translationX", 0f)
        val showGiftSpring = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.flHighLightAnim), "translationX", LuxScreenUtil.dp2px(10f).toFloat()).apply {
            interpolator = HighLightSpringInterpolator() // 弹簧插值器
            duration = 1200 // 设置动画时长
        }
        // Listeners are cleared before one is added, so repeated calls leave a single listener. At
        // the end it clears animating and checks for a parked message.
        showAnimSet?.removeAllListeners()
        showAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                animating = true
            }

            override fun onAnimationEnd(animation: Animator?) {
                animating = false
                checkNextHighLight()
            }
        })
        showAnimSet?.apply {
            play(showGiftAnim).before(showGiftSpring)
            start()
        }
    }

    /**
     * 播放进入动画
     */
    private fun playEnterAnimation() {
        // Starts from the 328 dp offset set by resetViews. It follows the same two-step path as
        // showHighLight, but moves the whole view instead of the inner frame.
        val showGiftAnim = ObjectAnimator.ofFloat(this, "translationX", 0f)
        val showGiftSpring = ObjectAnimator.ofFloat(this, "translationX", LuxScreenUtil.dp2px(10f).toFloat()).apply {
            interpolator = HighLightSpringInterpolator() // 弹簧插值器
            duration = 1200 // 设置动画时长
        }
        enterAnimSet?.apply {
            play(showGiftAnim).before(showGiftSpring)
            start()
        }
    }

    /**
     * 播放退出动画
     */
    private fun playExitAnimation() {
        // The exit runs in three stages, about 1050 ms in all. First the inner frame slides 316 dp
        // out in 500 ms. Then the gift image, diamond text and combo label fade and drop 6 dp
        // together in 200 ms (the label in 150 ms). Last, the countdown fades and shrinks to 0.8
        // over 350 ms.
        val slideAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<FrameLayout>(R.id.flHighLightAnim),
            "translationX",
            LuxScreenUtil.dip2px(316f).toFloat()
        ).apply {
            duration = 500 // 设置滑动动画的时长
        }
        val logoAlphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<YppImageView>(R.id.ivGiftImg),
            "alpha",
            1f,
            0f
        ).apply {
            duration = 200 // 设置透明度动画的时长
        }
        val logoTranslateAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<YppImageView>(R.id.ivGiftImg),
            "translationY",
            0f,
            LuxScreenUtil.dip2px(6f).toFloat()
        ).apply {
            duration = 200 // 设置位移动画的时长
        }
        val diamondAlphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<IconFontDrawableView>(R.id.giftDiamond),
            "alpha",
            1f,
            0f
        ).apply {
            duration = 200 // 设置透明度动画的时长
        }
        val diamondTranslateAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<IconFontDrawableView>(R.id.giftDiamond),
            "translationY",
            0f,
            LuxScreenUtil.dip2px(6f).toFloat()
        ).apply {
            duration = 200 // 设置位移动画的时长
        }
        val comboAlphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.ivComboLabel),
            "alpha",
            1f,
            0f
        ).apply {
            duration = 150 // 设置透明度动画的时长
        }
        val comboTranslateAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.ivComboLabel),
            "translationY",
            0f,
            LuxScreenUtil.dip2px(6f).toFloat()
        ).apply {
            duration = 150 // 设置位移动画的时长
        }
        val progressAlphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<RewardCountDownView>(R.id.rewardCountDown),
            "alpha",
            1f,
            0f
        ).apply {
            duration = 350 // 设置透明度动画的时长
        }
        val progressAlphaScaleAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<RewardCountDownView>(R.id.rewardCountDown),
            "scaleX",
            1f,
            0.8f
        ).apply {
            duration = 350 // 设置缩放动画的时长
        }
        val progressAlphaScaleAnimator2: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<RewardCountDownView>(R.id.rewardCountDown),
            "scaleY",
            1f,
            0.8f
        ).apply {
            duration = 350 // 设置缩放动画的时长
        }
        // 组合动画顺序
        exitAnimSet?.play(slideAnimator)?.before(logoAlphaAnimator)
        exitAnimSet?.play(logoAlphaAnimator)?.with(logoTranslateAnimator)?.with(diamondAlphaAnimator)?.with(diamondTranslateAnimator)
            ?.with(comboAlphaAnimator)?.with(comboTranslateAnimator)?.before(progressAlphaAnimator)
        exitAnimSet?.play(progressAlphaAnimator)?.with(progressAlphaScaleAnimator)?.with(progressAlphaScaleAnimator2)
        // 启动动画
        exitAnimSet?.start()
    }

    private val meteorRunnable = fun() {
        // Only types 1 and 2 map to meteor assets. bindMessage posts this runnable only when the
        // type is above 0.
        val svgaName = when (currentMessage?.show?.animationType) {
            1 -> "highlight_meteor_old.svga"
            2 -> "highlight_meteor_new.svga"
            else -> ""
        }
        // A null parse result means nothing is played. The meteor plays on iVMeteorSpecial, which
        // clearEffects stops when the exit ends.
        EffectHelper.parseSVGA(svgaName) {
            if (it == null) return@parseSVGA
            EffectHelper.playSvga(it, findViewById(R.id.iVMeteorSpecial))
        }
    }

    private fun loadHighLightImage(message: GiftHighLightMessage?) {
        val path = message?.show?.path ?: ""
        // The previous PNG load is disposed and the background is stopped and cleared first, so a
        // late PNG result from an earlier message is not drawn over the new one.
        imageLoadDisposable?.dispose()
        resetHighLightImage()
        // The image type comes from the message's show data. Any other type leaves the background
        // empty after the reset above.
        when (message?.show?.highlightImageType()) {
            GiftHighLightMessage.HighLightImageType.PNG -> {
                imageLoadDisposable = ImageLoaderNew.loadDrawableDefault(path, false).subscribe {
                    findViewById<SVGAImageView>(R.id.ivHighlightBg).setImageDrawable(it)
                }
            }
            GiftHighLightMessage.HighLightImageType.SVGA -> {
                // The file is read from the local path in the message. Decode errors are ignored,
                // which leaves the background empty.
                val file = File(path)
                parser.decodeFromInputStream(FileInputStream(file), file.name, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        EffectHelper.playSvga(videoItem, findViewById(R.id.ivHighlightBg))
                    }

                    override fun onError() {

                    }
                }, true)
            }
            else -> {}
        }
    }

    /**
     * Shows the combo label after a tap on giftRight, and the reward label whenever a new message
     * is bound.
     */
    fun updateComboLabel(isCombo: Boolean) {
        findViewById<ImageView>(R.id.ivComboLabel)
            .setImageResource(if (isCombo) R.drawable.live_highlight_combo_label else R.drawable.live_highlight_reward_label)
    }

    private fun bindMessage(message: GiftHighLightMessage?) {
        currentMessage = message
        updateComboLabel(false)
        findViewById<YppImageView>(R.id.ivGiftImg).loadString(message?.giftHighLightInfo?.path)

        // formatCount falls back to "0", and any spaces in its result are stripped before the text
        // is set.
        val cnt = ConvertUtils.formatCount(message?.giftHighLightInfo?.diamond, "0")
        val value = cnt.replace(" ", "")
        findViewById<IconFontDrawableView>(R.id.giftDiamond)?.setContentText(value)
        loadHighLightImage(message)
        // A missing type counts as 0, so messages without show data get no meteor.
        if ((message?.show?.animationType ?: 0) > 0)
            handler.postDelayed(meteorRunnable, 180)

        // Opens a 10 s display window. When it runs out, the countdown listener set in
        // initClickListeners starts the exit.
        findViewById<RewardCountDownView>(R.id.rewardCountDown).apply {
            setCountdownTime(10000)
            startCountdown()
        }
    }

    /**
     * Entry point for new messages. A message arriving during the slide-in is parked. One arriving
     * while the banner sits idle on screen rebinds it at once. One arriving after the banner is
     * hidden starts the full entry.
     */
    fun enqueueHighLight(highlightMessage: GiftHighLightMessage) {
        // 1. 动画未完全播放完，缓存消息稍后展示
        if (animating) {
            // Only one message is held, so a newer one overwrites an older one that is still
            // waiting.
            pendingMessage = highlightMessage
            return
        }
        // 2. 展示中，直接切换内容并播放展示动画
        if (showing) {
            showHighLight(highlightMessage)
        } else {
            // showing is set before playEnterAnimation so that the enter listener schedules the
            // guide callback.
            this.visibility = VISIBLE
            // 重置状态
            showing = true
            resetViews()
            bindMessage(highlightMessage)
            playEnterAnimation()
        }
    }

    /**
     * Covers the scale, enter and show sets plus every posted handler callback, including the
     * guide and meteor runnables. Cancelling a set still fires its onAnimationEnd listener.
     */
    fun cancelAnimations() {
        scaleAnimSet?.cancel()
        enterAnimSet?.cancel()
        showAnimSet?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Called before every background load so nothing from the previous message remains.
     */
    private fun resetHighLightImage() {
        findViewById<SVGAImageView>(R.id.ivHighlightBg).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.ivHighlightBg).setImageDrawable(null)
    }

    /**
     * Runs when the exit ends and from reset. It stops both the meteor and background players and
     * drops their drawables.
     */
    private fun clearEffects() {
        // 停止svga
        findViewById<SVGAImageView>(R.id.iVMeteorSpecial).stopAnimation()
        findViewById<SVGAImageView>(R.id.iVMeteorSpecial).setImageDrawable(null)
        findViewById<SVGAImageView>(R.id.ivHighlightBg).stopAnimation()
        findViewById<SVGAImageView>(R.id.ivHighlightBg).setImageDrawable(null)
    }

    fun reset() {
        // The pending message is dropped and animations are cancelled before the flags are cleared,
        // so end callbacks fired by cancel cannot see stale state or start the next message.
        clearPendingMessage()
        cancelAnimations()
        clearEffects()
        resetFlags()
    }

    private fun clearPendingMessage() {
        pendingMessage = null
    }

    private fun resetFlags() {
        showing = false
        animating = false
    }

    /**
     * Undoes every property the exit animation changed and parks the whole view 328 dp to the
     * right for playEnterAnimation. giftRight is made clickable again because the exit start turns
     * that off.
     */
    private fun resetViews() {
        findViewById<RewardCountDownView>(R.id.rewardCountDown).also {
            it.cancelAnimation()
            it.setProgress(0f)
        }
        findViewById<FrameLayout>(R.id.flHighLightAnim).translationX = 0f
        this.translationX = LuxScreenUtil.dp2px(328f).toFloat()
        findViewById<ImageView>(R.id.ivComboLabel).translationY = 0f
        findViewById<ImageView>(R.id.ivComboLabel).alpha = 1f
        findViewById<IconFontDrawableView>(R.id.giftDiamond).translationY = 0f
        findViewById<IconFontDrawableView>(R.id.giftDiamond).alpha = 1f
        findViewById<YppImageView>(R.id.ivGiftImg).translationY = 0f
        findViewById<YppImageView>(R.id.ivGiftImg).alpha = 1f
        findViewById<RewardCountDownView>(R.id.rewardCountDown).alpha = 1f
        findViewById<RewardCountDownView>(R.id.rewardCountDown).scaleX = 1f
        findViewById<RewardCountDownView>(R.id.rewardCountDown).scaleY = 1f
        findViewById<ConstraintLayout>(R.id.giftRight).isClickable = true
    }

    /**
     * A tap on giftRight sets a 5 s countdown instead of the 10 s one from bindMessage, and the
     * exit starts when it finishes.
     */
    private fun startCountDown() {
        findViewById<RewardCountDownView>(R.id.rewardCountDown).also {
            it.setCountdownTime(5000)
            it.startCountdown()
        }
    }

    /**
     * Stops the image load, the countdown and the animations. The countdown finish handler also
     * checks attachment, so a late finish does not start the exit on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        imageLoadDisposable?.dispose()
        findViewById<RewardCountDownView>(R.id.rewardCountDown).cancelAnimation()
        cancelAnimations()
    }

    fun setOnGuideShowListener(onGuideShowListener: OnGuideShowListener) {
        this.guideShowListener = onGuideShowListener
    }

    fun setOnViewProgressClickListener(onClickListener: OnClickListener) {
        this.viewProgressClickListener = onClickListener
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener) {
        this.dismissListener = onDismissListener
    }

    /**
     * The countdown finish marks the view as animating before the exit starts. Messages enqueued
     * during the exit are therefore parked and later replayed by the exit end listener.
     */
    private fun initClickListeners() {
        findViewById<RewardCountDownView>(R.id.rewardCountDown)
            .setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
                override fun finish() {
                    if (!isAttachedToWindow) return
                    animating = true
                    playExitAnimation()
                }

            })
        // Each tap resets the timer, pulses the card to 0.8 and back in 100 ms, switches to the
        // combo label and passes the tapped view to viewProgressClickListener.
        findViewById<ConstraintLayout>(R.id.giftRight).setOnClickListener {
            startCountDown()
            val scaleXAnimator = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.giftRight), "scaleX", 1f, 0.8f, 1f)
            val scaleYAnimator = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.giftRight), "scaleY", 1f, 0.8f, 1f)
            scaleAnimSet?.playTogether(scaleXAnimator, scaleYAnimator)
            scaleAnimSet?.start()
            updateComboLabel(true)
            viewProgressClickListener?.onClick(it)
        }
    }

    /**
     * Receives true 1500 ms after an entry starts while showing, and false when the exit begins.
     */
    fun interface OnGuideShowListener {
        fun onGuideShow(shouldShow: Boolean)
    }

    /**
     * Called once the exit has fully ended and the view is gone, unless the view was shown again
     * during the exit.
     */
    fun interface OnDismissListener {
        fun onDismiss()
    }
}
