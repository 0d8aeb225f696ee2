/*
 * A ConstraintLayout that plays a staged entry animation for a gift highlight message, waits on a
 * countdown, and then plays a reverse exit animation. showGift binds the message, cancels any
 * running animators, resets the views and starts the entry timeline. When the countdown view
 * reports finish, hideGift runs and plays the exit. One set of animators is created in init and
 * reused by both phases, so each phase must set fresh values, durations and delays before starting
 * them. The showing flag is shared by the animator listeners: it decides whether to post
 * hideRunnable, whether to hide the view once the progress fade ends, and whether to tell the
 * listener to hide the guide.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.baselive.im.msg.GiftHighLightMessage
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ImageLoader
import com.mivomex.common.view.RewardCountDownView
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * Built with an AttributeSet only, so it is meant to be inflated from XML; the child views come
 * from live_gift_highlight_anim_view, which init inflates into this layout.
 */
class GiftHighLightAnimView(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs) {

    /**
     * Set through setOnViewProgressClickListener and called after the view's own tap animation and
     * label swap, never instead of them.
     */
    private var viewProgressClickListener: OnClickListener? = null
    /**
     * Gets true from hideRunnable after the entry animation, and false when the exit starts or the
     * window is hidden.
     */
    private var guideShowListener: OnGuideShowListener? = null

    /**
     * True from showGift until hideGift. Listeners read it when their animator starts or ends, so
     * it must be set before animators are started or cancelled.
     */
    private var showing: Boolean = false

    // Notifies the listener that the guide should be shown
    private val hideRunnable = Runnable {
        // Posted 1500 ms after numScaleYAnimator starts. With its 750 ms delay in showGift, the
        // guide is shown about 2250 ms after showGift if nothing cancels it.
        AppMethodBeat.i(6344)
        guideShowListener?.onGuideShow(true)
        AppMethodBeat.o(6344)
    }

    /**
     * Each animator targets one child view and keeps its listeners for the life of the view.
     * showGift, hideGift and the tap handler overwrite only values, duration and startDelay, so a
     * value left unset keeps what the last phase set.
     */
    private var progressScaleXAnimator: ObjectAnimator?
    private var progressScaleYAnimator: ObjectAnimator?
    private var progressAlphaAnimator: ObjectAnimator?
    private var progressValueAnimator: ValueAnimator?

    private var labelAlphaAnimator: ObjectAnimator?
    private var labelTranslationYAnimator: ObjectAnimator?
    private var labelScaleXAnimator: ObjectAnimator?
    private var labelScaleYAnimator: ObjectAnimator?

    private var diamondAlphaAnimator: ObjectAnimator?
    private var diamondTranslationYAnimator: ObjectAnimator?
    private var diamondScaleXAnimator: ObjectAnimator?
    private var diamondScaleYAnimator: ObjectAnimator?

    private var highLightTranslationXAnimator: ObjectAnimator?

    private var numScaleXAnimator: ObjectAnimator?
    private var numScaleYAnimator: ObjectAnimator?
    private var numAlphaAnimator: ObjectAnimator?

    private var contentAlphaAnimator: ObjectAnimator?

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Order matters here: the layout must be inflated before any findCachedViewById call, or the
     * animators would get null targets.
     */
    init {
        AppMethodBeat.i(6351)
        showing = true
        ConstraintLayout.inflate(context, R.layout.live_gift_highlight_anim_view, this)
        // The values given here are placeholders for construction only; every phase calls
        // setFloatValues before starting.
        progressScaleXAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.viewProgress), "scaleX", 0.8f)
        progressScaleYAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.viewProgress), "scaleY", 0.8f)
        progressAlphaAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.viewProgress), "alpha", 0f)
        // Not bound to a property; its 0 to 1 fraction is pushed into the progress view by the
        // update listener below.
        progressValueAnimator = ObjectAnimator.ofFloat(0f, 1f).setDuration(208)

        labelAlphaAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.ivLabel), "alpha", 0f)
        labelTranslationYAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.ivLabel), "translationY", QMUIDisplayHelper.dpToPx(-2).toFloat())
        labelScaleXAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.ivLabel), "scaleX", 0.8f)
        labelScaleYAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.ivLabel), "scaleY", 0.8f)

        diamondAlphaAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.llDiamond), "alpha", 0f)
        diamondTranslationYAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.llDiamond), "translationY", QMUIDisplayHelper.dpToPx(13).toFloat())
        diamondScaleXAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.llDiamond), "scaleX", 0.74f)
        diamondScaleYAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.llDiamond), "scaleY", 0.74f)

        highLightTranslationXAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.llHighLight), "translationX", QMUIDisplayHelper.dpToPx(214).toFloat())

        numScaleXAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.tvHighLightNum), "scaleX", 0.8f)
        numScaleYAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.tvHighLightNum), "scaleY", 0.8f)
        numAlphaAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.tvHighLightNum), "alpha", 0f)

        contentAlphaAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.tvHighLightContent), "alpha", 0f)

        // Feeds each animated fraction to the progress view. The !! throws if the layout lacks
        // viewProgress.
        progressValueAnimator?.addUpdateListener {
            AppMethodBeat.i(6338)
            val viewProgress = findCachedViewById<RewardCountDownView>(R.id.viewProgress)
            viewProgress!!.a(it.animatedValue as Float, false)
            AppMethodBeat.o(6338)
        }

        // On Android, cancel also delivers onAnimationEnd. Because showGift sets showing to true
        // before cancelAnimations, a cancelled fade does not hide the view. A fade that finishes
        // during hideGift sets GONE.
        progressAlphaAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                AppMethodBeat.i(6339)
                if (!showing) {
                    visibility = View.GONE
                }
                AppMethodBeat.o(6339)
            }
        })

        // This animator stands in for the whole number group: its start schedules the guide and
        // its end acts on the progress view. Moving it to another animator set shifts both.
        numScaleYAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                AppMethodBeat.i(6340)
                if (showing) {
                    // handler is null while the view is detached, so nothing is posted then.
                    handler?.postDelayed(hideRunnable, 1500)
                }
                AppMethodBeat.o(6340)
            }

            // Also runs when the animator is cancelled while showing is true, for example by the
            // cancelAnimations call inside showGift.
            override fun onAnimationEnd(animation: Animator?) {
                AppMethodBeat.i(6340)
                if (showing) {
                    val viewProgress = findCachedViewById<RewardCountDownView>(R.id.viewProgress)
                    viewProgress!!.b()
                }
                AppMethodBeat.o(6340)
            }
        })

        // Only the exit phase starts this animator with showing false, so the guide is told to
        // hide at the very start of the slide out.
        highLightTranslationXAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                AppMethodBeat.i(6341)
                if (!showing) {
                    guideShowListener?.onGuideShow(false)
                }
                AppMethodBeat.o(6341)
            }
        })

        // The !! makes construction fail fast if viewProgress is missing.
        val viewProgress = findCachedViewById<RewardCountDownView>(R.id.viewProgress)!!
        // When the countdown finishes, the exit animation starts. This is the only place in the
        // class where hideGift is triggered automatically.
        viewProgress.setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            override fun finish() {
                AppMethodBeat.i(6342)
                hideGift()
                AppMethodBeat.o(6342)
            }
        })

        // Tapping the progress view gives a shorter countdown, a 100 ms pulse on the progress and
        // label, and the combo label image; then the external listener and the click tracker are
        // called.
        viewProgress.setOnClickListener(object : OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(6343)
                // Restarts the countdown at 5000 ms, where bindMessage had set 10000 ms for the
                // first run.
                resetCountdown()
                val progressScaleAnimatorSet = AnimatorSet()
                // Reuses the entry animators. If a tap lands during the entry, the values set here
                // replace the entry values for the rest of that run.
                progressScaleXAnimator?.setFloatValues(1f, 0.8f, 1f)
                progressScaleXAnimator?.setDuration(100)
                progressScaleXAnimator?.startDelay = 0
                progressScaleYAnimator?.setFloatValues(1f, 0.8f, 1f)
                progressScaleYAnimator?.setDuration(100)
                progressScaleYAnimator?.startDelay = 0
                progressScaleAnimatorSet.playTogether(progressScaleXAnimator, progressScaleYAnimator)
                progressScaleAnimatorSet.start()

                val labelScaleAnimatorSet = AnimatorSet()
                labelScaleXAnimator?.setFloatValues(1f, 0.9f, 1f)
                labelScaleXAnimator?.setDuration(100)
                labelScaleXAnimator?.startDelay = 0
                labelScaleYAnimator?.setFloatValues(1f, 0.9f, 1f)
                labelScaleYAnimator?.setDuration(100)
                labelScaleYAnimator?.startDelay = 0
                labelScaleAnimatorSet.playTogether(labelScaleXAnimator, labelScaleYAnimator)
                labelScaleAnimatorSet.start()

                // Passes false, so the label changes from the reward image set in bindMessage to
                // the combo image.
                setLabelImage(false)
                viewProgressClickListener?.onClick(v)
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(6343)
            }
        })
        viewProgress.setBackGround(R.drawable.live_gift_high_light_progress_bg)

        DinFontUtils.d(findCachedViewById<TextView>(R.id.tvHighLightNum)!!)
        // Starts with everything hidden and the highlight bar pushed off to the right, so nothing
        // flashes before the first showGift.
        resetViews()
        AppMethodBeat.o(6351)
    }

    /**
     * The parameter shadows the showing field. The field is not read or changed here.
     */
    private fun setLabelImage(showing: Boolean) {
        AppMethodBeat.i(6349)
        findCachedViewById<ImageView>(R.id.ivLabel)
                ?.setImageResource(if (showing) R.drawable.live_gift_high_light_gift_reward_bg else R.drawable.live_gift_high_light_gift_combo_bg)
        AppMethodBeat.o(6349)
    }

    /**
     * Sets the time before calling the view's method, so that call sees the 5000 ms value.
     */
    private fun resetCountdown() {
        AppMethodBeat.i(6346)
        findCachedViewById<RewardCountDownView>(R.id.viewProgress)?.setCountdownTime(5000)
        findCachedViewById<RewardCountDownView>(R.id.viewProgress)?.b()
        AppMethodBeat.o(6346)
    }

    /**
     * Fills the child views from the message and sets a 10000 ms countdown. It does not start any
     * animation.
     */
    private fun bindMessage(giftHighLightMessage: GiftHighLightMessage) {
        AppMethodBeat.i(6345)
        setLabelImage(true)

        // Whatever ConvertUtils.formatCount returns has every space removed before it is shown.
        val diamondContent = ConvertUtils.formatCount(giftHighLightMessage.giftHighLightInfo?.diamond, "0").replace(" ", "")
        findCachedViewById<IconFontDrawableView>(R.id.ifDiamond)?.setContentText(diamondContent)
        ImageLoader.b(giftHighLightMessage.giftHighLightInfo?.img, findCachedViewById<ImageView>(R.id.ivGift))
        val tvHighLightContent = findCachedViewById<TextView>(R.id.tvHighLightContent)!!
        tvHighLightContent.text = giftHighLightMessage.title
        // A killCount of -1 hides the number and selects the die background. Any other value, for
        // example 3, shows "3" on the kill background.
        findCachedViewById<TextView>(R.id.tvHighLightNum)!!.visibility = if (giftHighLightMessage.killCount == -1) View.GONE else View.VISIBLE
        findCachedViewById<TextView>(R.id.tvHighLightNum)!!.text = giftHighLightMessage.killCount.toString()
        findCachedViewById<LinearLayout>(R.id.llHighLight)!!.setBackgroundResource(if (giftHighLightMessage.killCount == -1) R.drawable.live_gift_high_light_die_bg else R.drawable.live_gift_high_light_kill_bg)
        // Only the time is set here; the countdown view itself is not started in this method.
        findCachedViewById<RewardCountDownView>(R.id.viewProgress)?.setCountdownTime(10000)
        AppMethodBeat.o(6345)
    }

    /**
     * Puts every view at the first frame of the entry timeline, so showGift can animate from a
     * known state even when an exit was cancelled halfway.
     */
    private fun resetViews() {
        AppMethodBeat.i(6346)
        findCachedViewById<RewardCountDownView>(R.id.viewProgress)?.alpha = 0f
        findCachedViewById<RewardCountDownView>(R.id.viewProgress)?.a()
        findCachedViewById<RewardCountDownView>(R.id.viewProgress)!!.a(0f)
        findCachedViewById<ImageView>(R.id.ivLabel)?.alpha = 0f
        findCachedViewById<LinearLayout>(R.id.llDiamond)?.alpha = 0f
        // Matches the first value of the entry slide, 214 dp to the right, so the bar does not
        // jump when its delayed animator starts.
        findCachedViewById<LinearLayout>(R.id.llHighLight)?.translationX = QMUIDisplayHelper.dpToPx(214).toFloat()
        findCachedViewById<TextView>(R.id.tvHighLightNum)?.alpha = 0f
        AppMethodBeat.o(6346)
    }

    /**
     * While the window is hidden, the guide is told to hide and all animators and the pending
     * hideRunnable are stopped. The end callbacks then fire, and they still follow the showing
     * flag.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        AppMethodBeat.i(6350)
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            guideShowListener?.onGuideShow(false)
            cancelAnimations()
        }
        AppMethodBeat.o(6350)
    }

    /**
     * hideRunnable is removed here and in hideGift. Every path that restarts the sequence must
     * pass through here first.
     */
    private fun cancelAnimations() {
        AppMethodBeat.i(6346)
        progressAlphaAnimator?.cancel()
        progressScaleXAnimator?.cancel()
        progressScaleYAnimator?.cancel()
        progressValueAnimator?.cancel()

        labelAlphaAnimator?.cancel()
        labelTranslationYAnimator?.cancel()
        labelScaleXAnimator?.cancel()
        labelScaleYAnimator?.cancel()

        diamondAlphaAnimator?.cancel()
        diamondTranslationYAnimator?.cancel()
        diamondScaleXAnimator?.cancel()
        diamondScaleYAnimator?.cancel()

        highLightTranslationXAnimator?.cancel()

        numScaleXAnimator?.cancel()
        numScaleYAnimator?.cancel()
        numAlphaAnimator?.cancel()

        contentAlphaAnimator?.cancel()

        handler?.removeCallbacks(hideRunnable)
        AppMethodBeat.o(6346)
    }

    /**
     * Entry timeline in ms, measured from this call: progress scale 0 to 250, progress fade 0 to
     * 167, progress value 125 to 333, label bounce 125 to 725, diamond and highlight bar from 583,
     * number and content 750 to 1250.
     */
    fun showGift(giftHighLight: GiftHighLightMessage) {
        AppMethodBeat.i(6345)
        visibility = View.VISIBLE
        // Must come before cancelAnimations below: the cancel fires the end listeners, and they
        // check this flag.
        showing = true
        bindMessage(giftHighLight)
        // Stops the previous run's animators before their values are replaced; otherwise a running
        // animator would jump to the new values mid-flight.
        cancelAnimations()
        resetViews()


        // Each AnimatorSet is local and is not kept. Only the shared animators inside it are later
        // cancelled or reused.
        val progressScaleAnimatorSet = AnimatorSet()
        progressScaleXAnimator?.setFloatValues(0.8f, 1.02f, 1f)
        progressScaleXAnimator?.setDuration(250)
        progressScaleXAnimator?.startDelay = 0
        progressScaleYAnimator?.setFloatValues(0.8f, 1.02f, 1f)
        progressScaleYAnimator?.setDuration(250)
        progressScaleYAnimator?.startDelay = 0
        progressAlphaAnimator?.setFloatValues(0f, 1f)
        progressAlphaAnimator?.setDuration(167)
        progressAlphaAnimator?.startDelay = 0
        progressScaleAnimatorSet.playTogether(progressScaleXAnimator, progressScaleYAnimator, progressAlphaAnimator)
        progressScaleAnimatorSet.start()
        // The delay is reset on every show because the value animator keeps its last startDelay.
        progressValueAnimator?.startDelay = 125
        progressValueAnimator?.start()

        val labelScaleAnimatorSet = AnimatorSet()
        labelScaleXAnimator?.setFloatValues(0.8f, 1.02f, 1f)
        labelScaleXAnimator?.setDuration(250)
        labelScaleXAnimator?.startDelay = 0
        labelScaleYAnimator?.setFloatValues(0.8f, 1.02f, 1f)
        labelScaleYAnimator?.setDuration(250)
        labelScaleYAnimator?.startDelay = 0
        labelAlphaAnimator?.setFloatValues(0f, 1f)
        labelAlphaAnimator?.setDuration(167)
        labelAlphaAnimator?.startDelay = 0
        // Keyframes give a small bounce: -1, then 6, then 1, then 0, all passed through
        // QMUIDisplayHelper.dpToPx.
        labelTranslationYAnimator?.setFloatValues(QMUIDisplayHelper.dpToPx(-1).toFloat(), QMUIDisplayHelper.dpToPx(6).toFloat(), QMUIDisplayHelper.dpToPx(1).toFloat(), 0f)
        labelTranslationYAnimator?.setDuration(600)
        labelTranslationYAnimator?.startDelay = 125
        labelScaleAnimatorSet.playTogether(labelAlphaAnimator, labelTranslationYAnimator, labelScaleXAnimator, labelScaleYAnimator)
        labelScaleAnimatorSet.start()

        // Diamond pop-in from 583 ms: alpha finishes at 708, while translation and scale run until
        // 958, ending with a small overshoot.
        val diamondAnimatorSet = AnimatorSet()
        diamondAlphaAnimator?.setFloatValues(0f, 1f)
        diamondAlphaAnimator?.setDuration(125)
        diamondAlphaAnimator?.startDelay = 583
        diamondTranslationYAnimator?.setFloatValues(QMUIDisplayHelper.dpToPx(13).toFloat(), QMUIDisplayHelper.dpToPx(1).toFloat(), QMUIDisplayHelper.dpToPx(-3).toFloat(), 0f)
        diamondTranslationYAnimator?.setDuration(375)
        diamondTranslationYAnimator?.startDelay = 583
        diamondScaleXAnimator?.setFloatValues(0.74f, 1.04f, 1f)
        diamondScaleXAnimator?.setDuration(375)
        diamondScaleXAnimator?.startDelay = 583
        diamondScaleYAnimator?.setFloatValues(0.74f, 1.04f, 1f)
        diamondScaleYAnimator?.setDuration(375)
        diamondScaleYAnimator?.startDelay = 583
        diamondAnimatorSet.playTogether(diamondAlphaAnimator, diamondTranslationYAnimator, diamondScaleXAnimator, diamondScaleYAnimator)
        diamondAnimatorSet.start()

        // Slides the bar in from 214 dp to the right over 459 ms, which ends at 1042 ms.
        highLightTranslationXAnimator?.setFloatValues(QMUIDisplayHelper.dpToPx(214).toFloat(), 0f)
        highLightTranslationXAnimator?.setDuration(459)
        highLightTranslationXAnimator?.startDelay = 583
        highLightTranslationXAnimator?.start()

        // Scale overshoots to 1.4 before settling at 1; numScaleYAnimator starting at 750 ms
        // schedules hideRunnable.
        val numAnimatorSet = AnimatorSet()
        numScaleXAnimator?.setFloatValues(0.8f, 1.4f, 1f)
        numScaleXAnimator?.setDuration(500)
        numScaleXAnimator?.startDelay = 750
        numScaleYAnimator?.setFloatValues(0.8f, 1.4f, 1f)
        numScaleYAnimator?.setDuration(500)
        numScaleYAnimator?.startDelay = 750
        numAlphaAnimator?.setFloatValues(0f, 1f)
        numAlphaAnimator?.setDuration(250)
        numAlphaAnimator?.startDelay = 750
        numAnimatorSet.playTogether(numScaleXAnimator, numScaleYAnimator, numAlphaAnimator)
        numAnimatorSet.start()

        contentAlphaAnimator?.setFloatValues(0f, 1f)
        contentAlphaAnimator?.setDuration(250)
        contentAlphaAnimator?.startDelay = 750
        contentAlphaAnimator?.start()

        AppMethodBeat.o(6345)
    }

    /**
     * Exit timeline in ms from this call: bar slides out 0 to 500, label and diamond fade 417 to
     * 625, progress scale 200 to 917, progress fade 708 to 917. When the fade ends, the view
     * becomes GONE.
     */
    fun hideGift() {

        AppMethodBeat.i(6346)
        // Cleared first, so the bar's start listener hides the guide and the progress fade's end
        // listener hides the view.
        showing = false
        handler?.removeCallbacks(hideRunnable)
        // Pulls the bar 7 dp to the left, then sends it 214 dp to the right.
        highLightTranslationXAnimator?.setFloatValues(0f, QMUIDisplayHelper.dpToPx(-7).toFloat(), QMUIDisplayHelper.dpToPx(214).toFloat())
        highLightTranslationXAnimator?.setDuration(500)
        highLightTranslationXAnimator?.startDelay = 0
        highLightTranslationXAnimator?.start()

        // The diamond and label only fade and drop by 9 dp here. Their scale animators are not
        // started in this phase.
        val diamondAnimatorSet = AnimatorSet()
        diamondAlphaAnimator?.setFloatValues(1f, 0f)
        diamondAlphaAnimator?.setDuration(208)
        diamondAlphaAnimator?.startDelay = 417
        diamondTranslationYAnimator?.setFloatValues(0f, QMUIDisplayHelper.dpToPx(9).toFloat())
        diamondTranslationYAnimator?.setDuration(208)
        diamondTranslationYAnimator?.startDelay = 417
        diamondAnimatorSet.playTogether(diamondAlphaAnimator, diamondTranslationYAnimator)
        diamondAnimatorSet.start()

        val labelAnimatorSet = AnimatorSet()
        labelAlphaAnimator?.setFloatValues(1f, 0f)
        labelAlphaAnimator?.setDuration(208)
        labelAlphaAnimator?.startDelay = 417
        labelTranslationYAnimator?.setFloatValues(0f, QMUIDisplayHelper.dpToPx(9).toFloat())
        labelTranslationYAnimator?.setDuration(208)
        labelTranslationYAnimator?.startDelay = 417
        progressScaleXAnimator?.setFloatValues(1f, 1.04f, 0.8f)
        progressScaleXAnimator?.setDuration(717)
        progressScaleXAnimator?.startDelay = 200
        progressScaleYAnimator?.setFloatValues(1f, 1.04f, 0.8f)
        progressScaleYAnimator?.setDuration(717)
        progressScaleYAnimator?.startDelay = 200
        labelAnimatorSet.playTogether(labelAlphaAnimator, labelTranslationYAnimator)
        labelAnimatorSet.start()


        // The progress fade ends at 708 + 209 = 917 ms, the same moment the 200 + 717 ms scale
        // ends, so the view goes GONE once the whole exit is done.
        val progressAnimatorSet = AnimatorSet()
        progressAlphaAnimator?.setFloatValues(1f, 0f)
        progressAlphaAnimator?.setDuration(209)
        progressAlphaAnimator?.startDelay = 708
        progressScaleXAnimator?.setFloatValues(1f, 1.04f, 0.8f)
        progressScaleXAnimator?.setDuration(717)
        progressScaleXAnimator?.startDelay = 200
        progressScaleYAnimator?.setFloatValues(1f, 1.04f, 0.8f)
        progressScaleYAnimator?.setDuration(717)
        progressScaleYAnimator?.startDelay = 200
        progressAnimatorSet.playTogether(progressAlphaAnimator, progressScaleXAnimator, progressScaleYAnimator)
        progressAnimatorSet.start()
        AppMethodBeat.o(6346)
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    fun setOnViewProgressClickListener(listener: OnClickListener) {
        AppMethodBeat.i(6347)
        viewProgressClickListener = listener
        AppMethodBeat.o(6347)
    }

    fun setOnGuideShowListener(listener: OnGuideShowListener) {
        AppMethodBeat.i(6348)
        guideShowListener = listener
        AppMethodBeat.o(6348)
    }

    /**
     * The single callback receives true after the entry settles and false on exit or when the
     * window is hidden.
     */
    interface OnGuideShowListener {
        //isShow       true 显示
        //             false 隐藏
        fun onGuideShow(isShow: Boolean)
    }

    /**
     * Looks up a view once and reuses it. A null result is stored too, but a null entry cannot be
     * told apart from no entry, so a missing view is looked up again on every call. The cast is
     * unchecked, so a wrong type shows up only where the caller uses the result.
     */
    fun <T : View> findCachedViewById(viewId: Int): T? {
        AppMethodBeat.i(6354)
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var resultView = viewCache?.get(viewId)
        if (resultView == null) {
            resultView = findViewById(viewId)
            viewCache?.put(viewId, resultView)
        }
        AppMethodBeat.o(6354)
        return resultView as T?
    }

    /**
     * Later lookups go back to findViewById. The animators keep the targets they were given in
     * init.
     */
    fun clearViewCache() {
        AppMethodBeat.i(6346)
        viewCache?.clear()
        AppMethodBeat.o(6346)
    }
}
