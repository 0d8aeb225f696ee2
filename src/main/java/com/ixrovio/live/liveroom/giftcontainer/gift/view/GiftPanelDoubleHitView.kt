/*
 * Runs the gift panel's combo-send overlay. showDoubleHit shows a tap button and starts a tap
 * countdown. Each tap reports one reward through DoubleHitRewardListener. A long press swaps in a
 * long-press layout in which LongClickConfigHelper counts up, picks SVGA level animations and
 * vibration strength, and reports CLICK_SUPER rewards. handleRewardResult takes server combo
 * results: it swaps a hint image and, once the hit count passes 50, shows three bulk buttons for
 * 100, 520 and 1314. When either countdown runs out, the finish listener gets false from the tap
 * countdown or true from the long-press countdown. hideDoubleHit and detaching both reset the two
 * helpers.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jakewharton.rxbinding2.view.RxView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.LongClickConfigHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.LongClickEventHelper
import com.mivomex.common.util.ImageLoader
import com.mivomex.common.view.RewardCountDownView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.tracker.YppTracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class GiftPanelDoubleHitView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives every reward request. It stays null until setDoubletHitRewardListener is called,
     * and because every call goes through ?. any reward made before then is dropped.
     */
    private var rewardListener: DoubleHitRewardListener? = null

    /**
     * Called only when a countdown finishes while attached: false from the tap countdown, true
     * from the long-press countdown after its state is reset. hideDoubleHit never calls it.
     */
    private var finishListener: ((clickedReward: Boolean) -> Unit)? = null

    /**
     * The level whose SVGA is showing. Null means none, so the first count change of a session
     * always starts an animation. It is cleared by the long-press finish and by hideDoubleHit.
     */
    private var superClickLevel: Int? = null

    //最后一次震动时间
    private var lastTime = 0L

    //图片url
    private var url = ""

    /**
     * Holds the three bulk-button click subscriptions. It is cleared on detach, and a size of 0 is
     * the signal to subscribe again on the next attach.
     */
    private val disposable = CompositeDisposable()

    /**
     * Set by showDoubleHit and sent as a string in tracker events, or as an empty string when
     * null.
     */
    private var giftId: Int? = 0

    fun setDoubletHitRewardListener(listener: DoubleHitRewardListener) {
        this.rewardListener = listener
    }

    fun setDoubleHitFinishListener(finishListener: ((clickedReward: Boolean) -> Unit)?) {
        this.finishListener = finishListener
    }

    /**
     * Each bulk button gets its own drawable, built from the same raw resource, so the three
     * fireworks animate independently. Being lazy, each drawable is created on first access, and
     * onDetachedFromWindow counts as an access.
     */
    private val oneFireworksAPNG: APNGDrawable by lazy { APNGDrawable.a(context, R.raw.live_reward_fireworks) }

    private val twoFireworksAPNG: APNGDrawable by lazy { APNGDrawable.a(context, R.raw.live_reward_fireworks) }

    private val threeFireworksAPNG: APNGDrawable by lazy { APNGDrawable.a(context, R.raw.live_reward_fireworks) }

    /**
     * Built with the context from EnvironmentService rather than this view's context. It is
     * nullable but always assigned in init.
     */
    private var svgaParser: SVGAParser? = null

    /**
     * Set true by every long press and consumed by trackHitCount, so the count event fires at most
     * once per long-press session. While it is true, handleRewardResult ignores server results.
     */
    private var longClickPending = false

    /**
     * 连点事件
     */
    private lateinit var eventHelper: LongClickEventHelper

    /**
     * 连点值
     */
    private lateinit var configHelper: LongClickConfigHelper
    /**
     * Null when the system service is missing or is not a Vibrator, because of the as? cast.
     */
    private var vibrator: Vibrator? = null


    /**
     * Inflation must come first: every findViewById below, including the one passed to
     * LongClickEventHelper, depends on the inflated layout. The listeners are wired last, once
     * both helpers exist.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_gift_panel_double_hit, this)
        svgaParser = SVGAParser(EnvironmentService.getInstance().context)
        eventHelper = LongClickEventHelper(findViewById(R.id.cdDoubleRewardContainer))
        configHelper = LongClickConfigHelper()
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        DinFontUtils.applyDinFont(findViewById<TextView>(R.id.liveGiftLongClickNum))
        initLongClickListener()
        initBatchRewardListener()
    }

    /**
     * Connects the eventHelper gestures and the configHelper counters to view changes. Only init
     * calls it, so the callbacks are registered once.
     */
    private fun initLongClickListener() {
        // A single tap pops the tap countdown view and reports a reward of 1 with repeat 0.
        eventHelper.setOnClickCallback {
            Log.v("xxxxx-", "single click")
            LongClickEventHelper.popInCountDown(findViewById(R.id.cdHintClickView))
            rewardListener?.onReward(1, 0, GiftRewardStatus.DEFAULT)
        }
        eventHelper.setOnHideCallback {
            LongClickEventHelper.fadeScaleInGuide(findViewById(R.id.ivLongClickGuide))
        }
        // The Boolean argument picks the branch. True hides the guide and the normal tap layout,
        // shows the long-press layout and logs an entry event. False only rewinds the long-press
        // countdown. Both branches resume counting.
        eventHelper.setOnLongPressCallback {
            Log.v("xxxxx-", "inner long click")
            longClickPending = true
            // The hint image and the bulk buttons are hidden because results are ignored while
            // longClickPending is true.
            hideHitImage()
            hideMultiHitImages()
            if (it) {
                val guide: ImageView = findViewById(R.id.ivLongClickGuide)
                guide.isGone = true
                val normalClick: FrameLayout = findViewById(R.id.liveGiftNormalClickContainer)
                normalClick.isGone = true
                val longClick: ConstraintLayout = findViewById(R.id.liveGiftLongClickContainer)
                longClick.isVisible = true
                val countView: RewardCountDownView = findViewById(R.id.cdHintClickView)
                // The tap countdown is cancelled so its finish cannot call finishListener(false)
                // while the user is pressing.
                countView.cancelCountDown()
                val longClickCountDawnView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
                // Rewinding and cancelling stops a countdown started by an earlier release from
                // finishing during this press.
                longClickCountDawnView.updateProgress(0f)
                longClickCountDawnView.cancelCountDown()
                val longClickAnimator: FrameLayout = findViewById(R.id.liveGiftLongClickAnimatorView)
                LongClickEventHelper.scaleInView(longClickAnimator)
                YppTracker.customEvent(
                    "ElementId-95G3ADFH",
                    "PageId-H89A69BG",
                    hashMapOf(
                        "roomId" to LiveRepository.get().getRoomId(),
                        "giftId" to (giftId?.toString() ?: "")
                    )
                )
            } else {
                val longClickCountDawnView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
                longClickCountDawnView.updateProgress(0f)
                longClickCountDawnView.cancelCountDown()
            }
            // Counting starts only after the layout is set, so the count callbacks update the
            // long-press views.
            configHelper.start()
        }
        eventHelper.setOnDismissCallback {
            Log.v("xxxxx-", "outer long click")
            val longClickView: SVGAImageView = findViewById(R.id.liveGiftLongClickSvga)
            longClickView.isGone = true
            val longClickCountDawnView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
            // Releasing the press starts the 5 s long-click countdown. If no new press arrives
            // before it ends, the session finishes in its finish callback.
            longClickCountDawnView.startCountDown()
            // Counting stops while the finger is up and resumes on the next long press.
            configHelper.pause()
            cancelVibrate()
        }
        // totalCount is shown as text, and half of days becomes the vibration length in ms. For
        // example, days 200 gives 100 ms, and days 80 gives 40, which vibrate raises to 60.
        // repeatCount chooses the level animation.
        configHelper.setOnCountChangeCallback { totalCount, repeatCount, days ->
            val countTextView: TextView = findViewById(R.id.liveGiftLongClickNum)
            countTextView.text = "$totalCount"
            vibrate(days / 2)
            showLongClickLevel(repeatCount)
        }
        // Each level change reports the level value as the count, with repeat 1 and CLICK_SUPER,
        // unless the view is detached.
        configHelper.setOnLevelChangeCallback {
            if (!isAttachedToWindow) return@setOnLevelChangeCallback
            rewardListener?.onReward(it, 1, GiftRewardStatus.CLICK_SUPER)
        }
        val countView: RewardCountDownView = findViewById(R.id.cdHintClickView)
        countView.setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            override fun finish() {
                Log.v("xxxxx-", "single click finish")
                if (!isAttachedToWindow) return

                finishListener?.invoke(false)
            }

        })
        val longClickCountDawnView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
        // The long-press finish resets the whole session. trackHitCount reads
        // configHelper.getCount() before configHelper.reset() runs, so the event carries this
        // session's count. The callback then reports true to the finish listener.
        longClickCountDawnView.setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            override fun finish() {
                Log.v("xxxxx-", "long click finish")
                if (!isAttachedToWindow) return

                val countTextView: TextView = findViewById(R.id.liveGiftLongClickNum)
                countTextView.text = "0"
                val longClickView: SVGAImageView = findViewById(R.id.liveGiftLongClickSvga)
                longClickView.isGone = true
                val longClickCountDownView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
                longClickCountDownView.isGone = true
                trackHitCount(configHelper.getCount())
                eventHelper.reset()
                configHelper.reset()
                // Clearing this makes the next session replay its level animation from the start.
                superClickLevel = null
                finishListener?.invoke(true)
            }

        })
    }

    /**
     * 显示双击动画
     * @param duration 双击按钮动画时长
     * @param showTopText 是否显示最上面文字
     */
    fun showDoubleHit(duration: Int, showTopText: Boolean, giftId: Int?) {
        Log.v("xxxxx-", "double hit show")
        // Each call restarts the session UI in tap mode. It also undoes the layout swap left by
        // any earlier long press.
        isVisible = true
        this.giftId = giftId
        eventHelper.setEnabled(showTopText)

        val countDown: RewardCountDownView = findViewById(R.id.cdHintClickView)
        // A duration of zero or less falls back to 5000 ms. For example, 0 becomes 5000 and 3000
        // stays 3000.
        countDown.setCountdownTime(if (duration <= 0) 5000 else duration)
        val longClickCountDawnView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
        // The long-press countdown is always 5000 ms, whatever the duration. Only the tap
        // countdown is started here; the long-press countdown starts on release.
        longClickCountDawnView.setCountdownTime(5000)
        countDown.startCountDown()

        val buttonGuide: View = findViewById(R.id.cdDoubleRewardContainer)
        buttonGuide.isVisible = true
        val normalClick: FrameLayout = findViewById(R.id.liveGiftNormalClickContainer)
        normalClick.isVisible = true
        val longClick: ConstraintLayout = findViewById(R.id.liveGiftLongClickContainer)
        longClick.isGone = true
    }

    /**
     * 隐藏双击动画
     */
    fun hideDoubleHit() {
        // Cancelling both countdowns means neither finish callback runs, so the finish listener is
        // not called on this path.
        Log.v("xxxxx-", "double hit show")
        isVisible = false
        hideHitImage()
        hideMultiHitImages()
        val countDown: RewardCountDownView = findViewById(R.id.cdHintClickView)
        countDown.cancelCountDown()
        val longClickCountDawnView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
        longClickCountDawnView.cancelCountDown()
        val countTextView: TextView = findViewById(R.id.liveGiftLongClickNum)
        countTextView.text = "0"
        val buttonGuide: View = findViewById(R.id.cdDoubleRewardContainer)
        buttonGuide.isGone = true
        // The count is tracked before configHelper.reset(), just as in the long-press finish.
        trackHitCount(configHelper.getCount())
        cancelVibrate()
        configHelper.reset()
        eventHelper.reset()
        superClickLevel = null
    }

    /**
     * Does nothing unless a long press happened since the last tracking. A null count is sent as
     * an empty string.
     */
    private fun trackHitCount(count: Long?) {
        if (longClickPending) {
            longClickPending = false
            YppTracker.customEvent(
                "ElementId-95G3ADFH",
                "PageId-H89A69BG",
                hashMapOf(
                    "roomId" to LiveRepository.get().getRoomId(),
                    "giftId" to (giftId?.toString() ?: ""),
                    "count" to (count?.toString() ?: "")
                )
            )
        }
    }

    /**
     * 根据返回结果显示动画
     */
    fun handleRewardResult(rewardResult: GiftRewardResult) {
        Log.v("xxxxx-", "double hit check")
        // Results without giftHit are ignored. The return inside let leaves handleRewardResult
        // itself, so the hint image stays hidden during a long-press session.
        rewardResult.getGiftHit()?.let {
            if (longClickPending) return
            LiveTraceUtil.trackCombo(it.hitCount)
            // Strictly above 50: a hitCount of 51 shows the bulk buttons, and 50 hides them.
            if (it.hitCount > 50) showMultiHitImages()
            else hideMultiHitImages()
            loadHintImage(it.hitDepictImg)
        }
    }

    /**
     * A null or empty url leaves the current image in place. The load finishes asynchronously, so
     * the callback checks attachment before touching views.
     */
    private fun loadHintImage(url: String?) {
        if (url.isNullOrEmpty()) return
        ImageLoader.loadBitmapIntoTarget(context, url, object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (!isAttachedToWindow) return
                showHitImage()
                val hintImage = findViewById<ImageView>(R.id.ivDoubleHit)
                hintImage.setImageBitmap(resource)
                // The url parameter shadows the field, so this@ reaches the remembered url. The
                // pop animation plays only when the image url changes. A repeated url swaps the
                // bitmap without animating.
                if (url != this@GiftPanelDoubleHitView.url) {
                    LongClickEventHelper.popInView(findViewById(R.id.ivDoubleHit))
                }
                this@GiftPanelDoubleHitView.url = url
            }
        })
    }

    /**
     * The visibility checks skip assignments that would change nothing.
     */
    private fun showMultiHitImages() {
        val multiHitOne = findViewById<ImageView>(R.id.ivOneDoubleHit)
        if (multiHitOne.visibility != View.VISIBLE) multiHitOne.visibility = View.VISIBLE
        val multiHitTwo = findViewById<ImageView>(R.id.ivTwoDoubleHit)
        if (multiHitTwo.visibility != View.VISIBLE) multiHitTwo.visibility = View.VISIBLE
        val multiHitThree = findViewById<ImageView>(R.id.ivThreeDoubleHit)
        if (multiHitThree.visibility != View.VISIBLE) multiHitThree.visibility = View.VISIBLE
    }

    private fun hideMultiHitImages() {
        val multiHitOne = findViewById<ImageView>(R.id.ivOneDoubleHit)
        if (multiHitOne.visibility != View.GONE) multiHitOne.visibility = View.GONE
        val multiHitTwo = findViewById<ImageView>(R.id.ivTwoDoubleHit)
        if (multiHitTwo.visibility != View.GONE) multiHitTwo.visibility = View.GONE
        val multiHitThree = findViewById<ImageView>(R.id.ivThreeDoubleHit)
        if (multiHitThree.visibility != View.GONE) multiHitThree.visibility = View.GONE
    }

    private fun showHitImage() {
        val multiHitImage = findViewById<ImageView>(R.id.ivDoubleHit)
        if (multiHitImage.visibility != View.VISIBLE) multiHitImage.visibility = View.VISIBLE
    }

    private fun hideHitImage() {
        val multiHitImage = findViewById<ImageView>(R.id.ivDoubleHit)
        if (multiHitImage.visibility != View.GONE) multiHitImage.visibility = View.GONE
    }

    /**
     * Runs on every count change. The views are made visible each time, but the early return stops
     * the SVGA from being parsed and restarted unless the level changed. Levels 0 to 3 map to
     * assets 1 to 4. Any other value, such as -1 or 4, falls back to the level-1 assets.
     */
    private fun showLongClickLevel(level: Int) {
        val longClickView: SVGAImageView = findViewById(R.id.liveGiftLongClickSvga)
        if (longClickView.visibility != View.VISIBLE) longClickView.visibility = View.VISIBLE
        val longClickCountDownView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
        if (longClickCountDownView.visibility != View.VISIBLE) longClickCountDownView.visibility = View.VISIBLE
        if (superClickLevel != null && superClickLevel == level) return
        superClickLevel = level
        when (level) {
            0 -> {
                playSvga(findViewById(R.id.liveGiftLongClickSvga), "live_super_click_level_1.svga")
                val countDownView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
                countDownView.setBackGround(R.drawable.live_super_click_content_1)
            }
            1 -> {
                playSvga(findViewById(R.id.liveGiftLongClickSvga), "live_super_click_level_2.svga")
                val countDownView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
                countDownView.setBackGround(R.drawable.live_super_click_content_2)
            }
            2 -> {
                playSvga(findViewById(R.id.liveGiftLongClickSvga), "live_super_click_level_3.svga")
                val countDownView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
                countDownView.setBackGround(R.drawable.live_super_click_content_3)
            }
            3 -> {
                playSvga(findViewById(R.id.liveGiftLongClickSvga), "live_super_click_level_4.svga")
                val countDownView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
                countDownView.setBackGround(R.drawable.live_super_click_content_4)
            }
            else -> {
                playSvga(findViewById(R.id.liveGiftLongClickSvga), "live_super_click_level_1.svga")
                val countDownView: RewardCountDownView = findViewById(R.id.liveGiftLongClickDownView)
                countDownView.setBackGround(R.drawable.live_super_click_content_1)
            }
        }
    }

    /**
     * Parsing is asynchronous. The drawable is set and started only on completion while attached,
     * and a parse error leaves the view's previous drawable.
     */
    private fun playSvga(svgaView: SVGAImageView, svgaName: String) {
        svgaParser?.parse(svgaName, object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (!isAttachedToWindow) return

                val svgaDrawable = SVGADrawable(videoItem)
                svgaView.setImageDrawable(svgaDrawable)
                svgaView.startAnimation()
            }

        })
    }

    /**
     * Called from init and again from onAttachedToWindow once a detach has cleared the
     * subscriptions. The first attach finds 3 subscriptions already there, so nothing is doubled.
     */
    private fun initBatchRewardListener() {
        val oneDoubleHit: ImageView = findViewById(R.id.ivOneDoubleHit)
        RxView.clicks(oneDoubleHit)
            .throttleFirst(80, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                rewardListener?.onReward(100, 0, GiftRewardStatus.DEFAULT)
                val oneDoubleHitCovertView: ImageView = findViewById(R.id.ivOneDoubleHit)
                val oneFireworksImage: ImageView = findViewById(R.id.ivOneFireworks)
                playFireWorks(oneDoubleHitCovertView, oneFireworksImage, oneFireworksAPNG, "100")
            })
            .addTo(disposable)

        val multiHitTwo: ImageView = findViewById(R.id.ivTwoDoubleHit)
        RxView.clicks(multiHitTwo)
            .throttleFirst(80, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                rewardListener?.onReward(520, 0, GiftRewardStatus.DEFAULT)
                val twoDoubleHitCovertView: ImageView = findViewById(R.id.ivTwoDoubleHit)
                val twoFireworksImage: ImageView = findViewById(R.id.ivTwoFireworks)
                playFireWorks(twoDoubleHitCovertView, twoFireworksImage, twoFireworksAPNG, "520")
            })
            .addTo(disposable)

        val multiHitThree: ImageView = findViewById(R.id.ivThreeDoubleHit)
        RxView.clicks(multiHitThree)
            .throttleFirst(80, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                rewardListener?.onReward(1314, 0, GiftRewardStatus.DEFAULT)
                val threeDoubleHitCovertView: ImageView = findViewById(R.id.ivThreeDoubleHit)
                val threeFireworksImage: ImageView = findViewById(R.id.ivThreeFireworks)
                playFireWorks(threeDoubleHitCovertView, threeFireworksImage, threeFireworksAPNG, "1314")
            })
            .addTo(disposable)

    }

    /**
     * Gives press feedback by snapping the button to 0.7 scale and animating it back to 1 over 200
     * ms. Cancelling first makes rapid taps restart the bounce.
     */
    private fun playFireWorks(
        hitView: ImageView, fireworksView: ImageView, fireworksAPNG: APNGDrawable, buttonId: String
    ) {
        hitView.scaleX = 0.7f
        hitView.scaleY = 0.7f
        hitView.animate().cancel()
        hitView.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        fireworksAPNG.a()
        fireworksAPNG.b()

        fireworksAPNG.a(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                // When the fireworks animation ends, the image is cleared so no last frame stays
                // on screen.
                fireworksView.setImageDrawable(null)
            }
        })
        fireworksView.setImageDrawable(fireworksAPNG)
        fireworksAPNG.a(1)
        fireworksAPNG.start()
        LiveTraceUtil.trackButtonClick(buttonId)
        // Restarting the tap countdown means each bulk send extends the session instead of letting
        // it time out.
        val countView: RewardCountDownView = findViewById(R.id.cdHintClickView)
        countView.startCountDown()
    }

    /**
     * days is used as the vibration length in ms and is raised to at least 60. A vibration is
     * skipped if fewer than realDays - 10 ms have passed since the last one. For example, with 100
     * ms and the last vibration 85 ms ago, 85 < 90 skips it.
     */
    private fun vibrate(days: Long = 100) {
        if (vibrator != null && !vibrator!!.hasVibrator()) {
            return
        }
        val realDays = Math.max(60L, days)
        if (System.currentTimeMillis() - lastTime < realDays - 10) return
        // Above API 26 a one-shot effect at amplitude 50 is used; otherwise the duration-only call
        // is used.
        if (Build.VERSION.SDK_INT > 26) {
            val vibe = VibrationEffect.createOneShot(realDays, 50)
            vibrator?.vibrate(vibe)
        } else {
            vibrator?.vibrate(realDays)
        }
        lastTime = System.currentTimeMillis()
    }

    private fun cancelVibrate() {
        vibrator?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilds the click subscriptions only after a detach has cleared them.
        if (disposable.size() == 0) initBatchRewardListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Teardown stops both helpers, vibration and the tap countdown, and drops the click
        // subscriptions. Any Throwable is swallowed so detach itself never throws. Touching the
        // three lazy drawables creates any that were never used.
        try {
            configHelper.reset()
            eventHelper.reset()
            cancelVibrate()
            disposable.clear()
            oneFireworksAPNG.a()
            twoFireworksAPNG.a()
            threeFireworksAPNG.a()
            val countView: RewardCountDownView = findViewById(R.id.cdHintClickView)
            countView.animate().cancel()
            countView.cancelCountDown()
        } catch (error: Throwable) {
        }

    }

    /**
     * repeat is 0 for taps and bulk buttons, and 1 for long-press level changes. The count is 1
     * for a tap, 100, 520 or 1314 for a bulk button, and the level value for a level change.
     */
    interface DoubleHitRewardListener {
        fun onReward(count: Int = 1, repeat: Int = 0, rewardStatus: GiftRewardStatus = GiftRewardStatus.DEFAULT)
    }

}
