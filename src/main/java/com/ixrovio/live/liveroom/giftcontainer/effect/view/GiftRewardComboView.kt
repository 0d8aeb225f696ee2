/*
 * Shows a gift-reward combo banner that slides in from the left, plays a queue of hit-count
 * updates through giftBatterView, then hides itself. playCombo preloads the optional pallet
 * background, binds the message and slides in. When the slide ends, the same message goes through
 * scheduleReward into enqueueReward. pollNextCombo takes the lowest hit count first and calls
 * itself again from giftBatterView's onEnd, while the busy flag stops enqueueReward from starting
 * a second chain mid-animation. With the queue empty, scheduleReset waits the listener's delay and
 * resetView hides the banner; cancelAll, also run on detach, stops all timers and animations and
 * empties the queue.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.opensource.svgaplayer.SVGADrawable
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.corecontainer.slide.widget.NotchHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.animtor.ShakeAnimatorExecute
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardBatchType
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.setVisible

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_layout_reward_gift.view.*

import org.greenrobot.eventbus.EventBus

class GiftRewardComboView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Preload of the pallet background; cancelAll disposes it so a late load cannot run
     * playCombo's block on a cancelled banner.
     */
    private var preloadDisposable: Disposable? = null
    /**
     * Pending hide timer: scheduleReset replaces it, and pollNextCombo disposes it when a new hit
     * count starts, so the banner is not hidden during a combo.
     */
    private var resetDisposable: Disposable? = null
    /**
     * Timer from scheduleReward that hands the just-shown message to enqueueReward.
     */
    private var scheduleDisposable: Disposable? = null
    /**
     * True from giftBatterView's onStart to its onEnd; while set, enqueueReward only queues and
     * leaves polling to onEnd.
     */
    private var busy = false

    /**
     * Message currently on screen. It is null after resetView or cancelAll, and enqueueReward then
     * schedules no reset.
     */
    var comboMsg: GiftRewardMessage? = null
        private set
    private var listener: RewardComboListener? = null
    /**
     * Lazy because ivRewardGift only exists after the layout is inflated in init, which runs after
     * this initializer.
     */
    private val shakeExecuteLazy = lazy { ShakeAnimatorExecute(ivRewardGift) }

    /**
     * Indexed by rangeLevel - 1, covering levels 1 to 7.
     */
    private val bgResIds = intArrayOf(
            R.drawable.live_one_level_gift_bg,
            R.drawable.live_two_level_gift_bg,
            R.drawable.live_three_level_gift_bg,
            R.drawable.live_four_level_gift_bg,
            R.drawable.live_five_level_gift_bg,
            R.drawable.live_six_level_gift_bg,
            R.drawable.live_seven_level_gift_bg
    )

    /**
     * Indexed by rangeLevel - 2, covering only levels 2 to 6.
     */
    private val progressResIds = intArrayOf(
            R.drawable.live_two_gift_progress,
            R.drawable.live_gift_three_progress,
            R.drawable.live_gift_foure_progress,
            R.drawable.live_gift_five_progress,
            R.drawable.live_gift_six_progress
    )


    /**
     * Indexed by rangeLevel - 3, covering levels 3 to 7.
     */
    private val svgaNames = listOf(
            "light_level_three.svga",
            "light_level_four.svga",
            "light_level_five.svga",
            "light_level_six.svga",
            "light_level_seven.svga"
    )
    private val shakeExecute: ShakeAnimatorExecute
        get() = shakeExecuteLazy.value

    /**
     * When false and the device has a notch, updatePadding adds the notch height to the left
     * padding.
     */
    private var vertical = true

    // Never reports two messages as equal; lower hit counts come first
    private val rewardQueue: PriorityBlockingQueue<GiftRewardMessage> = PriorityBlockingQueue(11, Comparator {
        // For example, hitCount 3 against 5 gives -1, so the 3 is polled before the 5.
        message, message1 -> if (message.hitCount - message1.hitCount < 0) -1 else 1
    })

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_reward_gift, this)
        // Starts one screen width off to the left, the point slideIn moves in from.
        translationX = -LuxScreenUtil.getScreenWidth().toFloat()
        updatePadding()
        bindClickListeners()
        tvCount.apply {
            DinFontUtils.applyDinFont(this)
        }
    }

    /**
     * Fills the whole banner for a new combo, while pollNextCombo later refreshes only the
     * gift-related parts.
     */
    private fun bindMessage(message: GiftRewardMessage) {
        ivRewardAvatar.loadAvatar(message.avatar)
        ivRewardGift.loadString(message.img)
        ivNamedGiftAvatarFrame.visibleOrGone(message.giftSponsor.booleanOrFalse())
        ivNamedGiftBanner.visibleOrGone(message.giftSponsor.booleanOrFalse())
        tvBossName.text = message.userNameSecret()
        updateGiftBg(message)
        tvCount.text = message.count.toString()
        // The count badge is shown only for counts above 1.
        rlCountLayout.visibleOrGone(message.count > 1)
        val spanUtils = SpanUtils()

        // On a multi-link session the bold part names the receivers from buildRewardText;
        // otherwise it names the gift.
        if (message.multiLinkInfo?.isOnMultiLink.booleanOrFalse()) {
            tvReward.text = spanUtils.append("赠送给 ").append(buildRewardText(message)).setBold().create()
        } else {
            tvReward.text = spanUtils.append("赠送 ").append(message.giftName.toString()).setBold().create()
        }
    }

    fun setVertical(v: Boolean) {
        vertical = v
        updatePadding()
    }

    private fun updatePadding() {
        // Left padding is 12dp, plus the notch rect's top when the view is not vertical and a
        // notch exists. For example, a notch top of 80px with 12dp equal to 36px gives 116px.
        val safeArea = if (vertical || !NotchHelper.hasNotch(this.context)) {
            LuxScreenUtil.dp2px(12f)
        }
        else {
            NotchHelper.getNotchRect(this.context).top + LuxScreenUtil.dp2px(12f)
        }

        setPadding(safeArea, 0, 0, 0)
    }

    @SuppressLint("CheckResult")
    fun playCombo(comboMessage: GiftRewardMessage) {
        // Set before the preload so the avatar click and enqueueReward already see this message
        // while the image loads.
        comboMsg = comboMessage
        preloadThenRun(comboMessage) {
            resetPosition()
            bindMessage(comboMessage)
            slideIn(comboMessage)
        }
    }

    fun setRewardComboListener(listener: RewardComboListener) {
        this.listener = listener
    }

    /**
     * Runs block at once when there is no pallet background; otherwise it runs block after the
     * drawable load reports back.
     */
    private fun preloadThenRun(comboMessage: GiftRewardMessage, block: () -> Unit) {
        if (comboMessage.giftPalletBg.isNullOrEmpty()) {
            block.invoke()
        } else {
            preloadDisposable = ImageLoaderNew
                    .loadDrawable(comboMessage.giftPalletBg)
                    .subscribeWith(object : SimpleSubscriber<Drawable>() {
                        override fun onResult(success: Boolean, t: Drawable?) {
                            // Runs whether or not the load succeeded, so a failed background still
                            // shows the banner.
                            block.invoke()
                        }
                    })
        }
    }

     fun cancelAll() {
         setAlpha(0f)
         shakeExecute.cancelAnimator()
        // The listener is removed before cancel so slideIn's onAnimationEnd cannot run and
        // schedule a reward on a cancelled banner.
        animate().setListener(null).cancel()
        preloadDisposable?.dispose()
        resetDisposable?.dispose()
        scheduleDisposable?.dispose()
         // Dropping queued messages together with the busy reset lets the next enqueueReward start
         // a fresh chain.
         rewardQueue.clear()
        busy = false

        giftBatterView.release()
        comboMsg = null
    }

    private fun resetPosition() {
        setAlpha(1f)
        translationX = -LuxScreenUtil.getScreenWidth().toFloat()
    }

    private fun slideIn(c: GiftRewardMessage) {
        animate()
                .translationX(0f)
                .setDuration(300L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {

                        // Skips everything if the view was detached during the slide.
                        if (!isAttachedToWindow) return
                        listener?.onComboShown(c, this@GiftRewardComboView.ivRewardGift)
                        shakeExecute.postShakeIfLive()
                        // Feeds the shown message itself into the queue so its own hit count is
                        // displayed first.
                        scheduleReward(c)
                    }
                })
                .start()
    }


    fun enqueueReward(rewardMessage: GiftRewardMessage) {
        rewardQueue.offer(rewardMessage)
        if (busy) {
            return
        }

        if (!pollNextCombo()) {
            val k = comboMsg ?: return
            scheduleReset(listener?.getComboDelay(k).longOrZero())
        }
    }
    private fun updateGiftBg(message: GiftRewardMessage) {
        if (message.giftPalletBg.isNullOrEmpty()) {
            val rangeLevel = message.rangeLevel
             val rewardProgress = getProgressResForLevel(rangeLevel)
            ivGiftBg.setImageResource(getBgResForLevel(rangeLevel))
            if (-1 != rewardProgress) {
                giftProgress.setVisible(true)
                val decodeResource = BitmapFactory.decodeResource(getResources(), rewardProgress)
                if (decodeResource != null) {
                    giftProgress.setProgressBitmap(decodeResource)
                }
            } else {
                giftProgress.visibleOrGone(false)
            }
        } else {
            giftProgress.setVisible(false)
            ivGiftBg.loadString(message.giftPalletBg)
        }

    }
    private fun updateProgress(message: GiftRewardMessage) {
        EventBus.getDefault().isRegistered(this)
        if (message.giftPalletBg.isNullOrEmpty()) {
            val barPercent = message.barPercent
            if (barPercent > 0) {
                if (giftProgress.visibility != View.VISIBLE) {
                    giftProgress.visibleOrGone(true)
                }
                giftProgress.setProgress(barPercent.toFloat())
            }
        }
    }

    private fun playShimmer(message: GiftRewardMessage) {
        if (message.giftPalletBg.isNullOrEmpty()) {
            val sweepFlag = message.sweepFlag
            val svgaName = getSvgaNameForLevel(message.rangeLevel)
            if (sweepFlag && svgaName.isNotEmpty() && !svg_shimmer.isAnimating()) {

                EffectHelper.parseSVGA(svgaName) {
                    it?.run {
                        if (isAttachedToWindow) {
                            svg_shimmer.setImageDrawable(SVGADrawable(this))
                            svg_shimmer.startAnimation()
                        }
                    }
                }
            }
        }
    }

    private fun bindClickListeners() {
        ivRewardAvatar.setOnClickListener {
            if (!comboMsg?.isSecretUser().booleanOrFalse()) {
                comboMsg?.uid?.let { listener?.onAvatarClick(it) }
            }
        }
    }

    private fun scheduleReward(c: GiftRewardMessage) {
        // Waits 280 ms when the batch type is ALL, otherwise 0 ms.
        scheduleDisposable = Flowable.timer(
                if (RewardBatchType.fromType(c.multiLinkInfo?.rewardBatchType) == RewardBatchType.ALL) 280L else 0L,
                    TimeUnit.MILLISECONDS
            )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(Consumer <Long>{
                if (!isAttachedToWindow) return@Consumer
                // Goes through enqueueReward so the busy check applies to this message too.
                enqueueReward(c)
            })
    }


    private fun scheduleReset(time: Long) {
        if (!isAttachedToWindow) return
        // Disposing the older timer means only the latest delay decides when the banner hides.
        resetDisposable?.dispose()
        resetDisposable = Flowable.timer(time, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(Consumer <Long>{ resetView() })
    }

    private fun pollNextCombo(): Boolean {
        // A polled message is consumed even when it is then rejected, because the view is detached
        // or hitCount is 0 or less; the caller then falls back to scheduleReset.
        val b = rewardQueue.poll()

        if (b != null && isAttachedToWindow && b.hitCount > 0) {
            comboMsg = b
            // A new hit count cancels any pending hide.
            resetDisposable?.dispose()
            giftBatterView.setAnimatorEndListener(object : GiftBatterView.AnimatorEndListener {
                override fun onStart() {
                    if (!isAttachedToWindow) return
                    // busy is raised only when the count animation really starts, not when
                    // showBatterCount is called.
                    busy = true
                    listener?.onComboStart(b)
                    ivRewardGift.loadString(b.img)
                    ivNamedGiftAvatarFrame.visibleOrGone(b.giftSponsor.booleanOrFalse())
                    ivNamedGiftBanner.visibleOrGone(b.giftSponsor.booleanOrFalse())
                    updateGiftBg(b)
                    updateProgress(b)
                    playShimmer(b)
                }

                override fun onEnd() {
                    if (!isAttachedToWindow) return
                    busy = false
                    // Chains straight to the next queued message; only an empty queue leads to the
                    // delayed hide.
                    if (!pollNextCombo()) {
                        scheduleReset(listener?.getComboDelay(b).longOrZero())
                    }
                }
            })

            // Starts the count animation, whose start and end reach the listener set above.
            giftBatterView.showBatterCount(b.hitCount.toString())

            return true
        }
        return false
    }

    /**
     * Hides the banner by alpha and moves it back off screen, ready for the next playCombo.
     */
    private fun resetView() {
        if (!isAttachedToWindow) return
        setAlpha(0f)
        translationX = -LuxScreenUtil.getScreenWidth().toFloat()
        comboMsg = null
        shakeExecute.cancelAnimator()
        // Reports the end so the owner can reuse or release this view.
        listener?.onComboEnd(this)
    }

    private fun buildRewardText(message: GiftRewardMessage): String {
        // For ALL the receivers get one fixed label; for MULTI with a non-empty list the label
        // uses the list size, such as 3 entries giving "3位嘉宾". Otherwise rewardNum 1 names the
        // room owner, and any other rewardNum is used as the guest number.
        return when {
            (RewardBatchType.fromType(message.multiLinkInfo?.rewardBatchType) == RewardBatchType.ALL) -> {
                "全麦嘉宾"
            }
            (RewardBatchType.fromType(message.multiLinkInfo?.rewardBatchType) == RewardBatchType.MULTI) && !message.multiLinkInfo?.batchReceiveList.isNullOrEmpty() -> {
                "${message.multiLinkInfo?.batchReceiveList?.size.intOrZero()}位嘉宾"
            }
            else -> {
                if (1 == message.multiLinkInfo?.rewardNum) {
                    "房主"
                } else {
                    "${message.multiLinkInfo?.rewardNum}号嘉宾"
                }
            }
        }
    }

    /**
     * For example, level 4 picks index 3, the four-level background, and level 0 or 8 falls back
     * to the level-one background.
     */
    private fun getBgResForLevel(rangeLevel: Int): Int {
        return if (rangeLevel in 1..7) {
            bgResIds[rangeLevel - 1]
        } else {
            R.drawable.live_one_level_gift_bg
        }
    }

    /**
     * For example, level 2 picks index 0; levels 1 and 7 return -1, and updateGiftBg then hides
     * the progress bar.
     */
    private fun getProgressResForLevel(rangeLevel: Int): Int {
        return if (rangeLevel <= 6 && rangeLevel >= 2) {
            progressResIds[rangeLevel - 2]
        } else -1
    }

    /**
     * Levels outside 3 to 7 return no name, which makes playShimmer skip.
     */
    private fun getSvgaNameForLevel(rangeLevel: Int): String {
        return if (rangeLevel in 3..7) {
            svgaNames[rangeLevel - 3]
        } else {
            ""
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops timers, animations and the queue so no callback runs against a detached view.
        cancelAll()
    }

    /**
     * Callbacks for the banner's owner; getComboDelay supplies, in milliseconds, how long to wait
     * before hiding once the queue is empty.
     */
    interface RewardComboListener {
        fun onAvatarClick(uid: String)
        fun onComboStart(message: GiftRewardMessage)
        fun getComboDelay(message: GiftRewardMessage): Long
        fun onComboShown(message: GiftRewardMessage, targetView: View)
        fun onComboEnd(rewardComboView: GiftRewardComboView)
    }
}
