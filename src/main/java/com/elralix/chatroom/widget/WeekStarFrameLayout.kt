/*
 * Drops a stream of gift images from above the top edge to the bottom of the screen for one
 * week-star entity, driven from the main looper. showWeekStar resets the layout and starts a loop:
 * dispatchShowAnim reserves a batch of slots from availableCount and lowers the entity's pending
 * amount, then posts a delayed message. handleMessage adds and animates that many ImageViews, then
 * calls dispatchShowAnim again. Each finished animation frees its slot and removes its view, and
 * once every slot is free the listener is told.
 */
package com.elralix.chatroom.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.MainThread
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.loadImage
import com.elralix.chatroom.main.fullscreen.WeekStarEntity
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.absoluteValue

/**
 * Handles its own delayed messages as the Handler.Callback of a main-looper handler.
 */
class WeekStarFrameLayout @JvmOverloads constructor(
        ctx: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr), Handler.Callback {
    var mWeekStarEntity: WeekStarEntity? = null
    var mWeekStarAnimListener: WeekStarAnimListener? = null
    private val leftMargin = ScreenUtil.dp2px(36f)
    private var leftBound = 0
    /**
     * Rightmost start X: screen width less the 36dp margin and one gift width, so the start range
     * mirrors leftMargin on the right.
     */
    private val rightBound = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(36f) - GIFT_SIZE
    /**
     * Rightmost end X, one gift width from the right edge.
     */
    private val rightLimit = ScreenUtil.getScreenWidth() - GIFT_SIZE
    /**
     * Free gift-view slots, counting down from MAX_COUNT; taken in dispatchShowAnim before views
     * exist and given back one per finished animation.
     */
    private val availableCount = AtomicInteger(MAX_COUNT)
    private val handler: Handler = Handler(Looper.getMainLooper(), this)


    /**
     * 随机动画时长，单位秒
     */
    private fun getAnimatorDuration(): Float {
        // Whole seconds are 2 or 3, and (8..15) % 10 adds 0.0–0.5, 0.8 or 0.9; e.g. 3 and 12 give
        // 3.2 s, so durations fall between 2.0 and 3.9 s.
        val random = IntRange(2, 3).random() + (IntRange(8, 15).random().absoluteValue % 10) / 10f
        return random
    }

    private fun getPollCount(): Int {
        return IntRange(3, 8).random()
    }

    private fun getPollDuration(): Long {
        return IntRange(50, 200).random().toLong()
    }

    /**
     * True while fewer than MAX_COUNT slots are free, i.e. some reserved gifts have not finished
     * animating.
     */
    fun hasAvailableSlots(): Boolean {
        return availableCount.get() < MAX_COUNT
    }

    fun isCurrentUserStar(): Boolean {
        // Both uids must be non-empty, so two empty uids never count as a match.
        return !TextUtils.isEmpty(mWeekStarEntity?.uid)
                && !TextUtils.isEmpty(ChatRoomUserManager.instance.uid)
                && TextUtils.equals(mWeekStarEntity?.uid, ChatRoomUserManager.instance.uid)
    }

    fun showWeekStar(entity: WeekStarEntity) {
        reset()
        mWeekStarEntity = entity
        dispatchShowAnim()
    }

    @MainThread
    fun reset() {
        mWeekStarEntity = null
        mWeekStarEntity?.amount = 0
        handler.removeMessages(MSG_SHOW_GIFT)
        (0 until childCount).forEach { _ ->
            val child = getChildAt(0)
            removeView(child)
            // The view is removed before cancel, so an end callback raised by the cancel fails the
            // indexOfChild check and frees no slot; the count is restored below instead.
            child.animate().cancel()
        }
        availableCount.set(MAX_COUNT)
    }

    /**
     * 增减待展示的礼物数量
     */
    @Synchronized
    fun updateAmount(isAdd: Boolean, amount: Int) {
        mWeekStarEntity?.also {
            if (isAdd) {
                mWeekStarEntity?.amount = it.amount + amount
                // Restarts the loop only when no batch is queued, so repeated adds don't start
                // parallel dispatch chains.
                if (!handler.hasMessages(MSG_SHOW_GIFT)) {
                    dispatchShowAnim()
                }
            } else {
                mWeekStarEntity?.amount = it.amount - amount
            }
        }
    }

    /**
     * 开始跑动画
     *
     */
    @Synchronized
    private fun dispatchShowAnim() {
        mWeekStarEntity?.let { entity ->
            if (entity.amount <= 0) return
            LogUtil.i("WeekStarFrameLayout", " sendShowAnim maxCountInteger ${availableCount.get()}")

            val pollCount = getPollCount()
            val computedCount = entity.amount.coerceAtMost(pollCount)
            // Batch size is the smallest of the pending amount, a random 3–8 and the free slots;
            // e.g. amount 20, poll 5 and 50 free give 5, leaving 45 free.
            val dispatchCount = availableCount.get().coerceAtMost(computedCount)

            // Slots are taken now, before the views exist, so the next batch sees the reduced
            // count.
            availableCount.addAndGet(-dispatchCount)

            val message = Message.obtain()
            message.what = MSG_SHOW_GIFT
            message.obj = dispatchCount
            handler.sendMessageDelayed(message, getPollDuration())
            LogUtil.i("WeekStarFrameLayout", " sendShowAnim pollCount $dispatchCount")
            // Lowers the pending amount by the value chooseValue picks between the whole remaining
            // amount and dispatchCount, depending on whether any slot is left.
            updateAmount(false, (availableCount.get() <= 0).chooseValue(entity.amount, dispatchCount))
        }
    }

    /**
     *
     * 1.根据剩余数量判断
     * 2.添加view
     * 3.设置view，开始动画
     * 4.设置数量，再次无限循环
     */
    override fun handleMessage(msg: Message?): Boolean {
        // Still reported as handled when reset has cleared the entity, which ends the loop.
        mWeekStarEntity ?: return true
        if (msg?.what == MSG_SHOW_GIFT) {
            // A batch of 0 adds no views but still reschedules below.
            val poolNeeds = msg.obj as Int
            (1..poolNeeds).forEach { _ ->
                val path = createGiftPath()
                val view = createGiftView()
                view.loadImage(mWeekStarEntity?.giftImg, R.drawable.chatroom_img_gift_default)
                animateGift(view, path)
            }
            // Schedules the next batch; the loop ends once dispatchShowAnim finds no pending
            // amount.
            dispatchShowAnim()
        }
        return true
    }

    private fun animateGift(view: View, path: IntArray) {
        // Path order from createGiftPath: start X, start Y, end X, end Y, as translations from the
        // layout's top-left.
        val startX = path[0]
        val startY = path[1]
        val endX = path[2]
        val endY = path[3]
        view.translationX = startX.toFloat()
        view.translationY = startY.toFloat()
        view.animate()
                .translationX(endX.toFloat())
                .translationY(endY.toFloat())
                .setDuration((getAnimatorDuration() * 1000).toLong())
                .setInterpolator(AccelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // Views already removed by reset skip this, so their slots aren't returned
                        // twice.
                        if (indexOfChild(view) < 0) return
                        availableCount.getAndIncrement()
                        removeView(view)
                        LogUtil.i("WeekStarFrameLayout", " 动画结束view的数量 $childCount")
                        LogUtil.i("WeekStarFrameLayout", " 动画MAXCOUNT总数 ${availableCount.get()}")
                        // Every slot back means no gift is still on screen.
                        if (availableCount.get() == MAX_COUNT) {
                            mWeekStarAnimListener?.onAllGiftsFinished()
                        }
                    }
                }).start()
    }

    companion object {
        private val GIFT_SIZE = ScreenUtil.dp2px(40f)
        /**
         * Upper bound on gift views animating at once.
         */
        private const val MAX_COUNT = 50
        const val MSG_SHOW_GIFT = 1

        interface WeekStarAnimListener {
            fun onAllGiftsFinished()
        }
    }

    private fun createGiftView(): ImageView {
        val giftView = ImageView(context)
        // Placed at the top-left; position comes only from the translations set in animateGift.
        val layoutParams = LayoutParams(GIFT_SIZE, GIFT_SIZE)
        giftView.layoutParams = layoutParams
        addView(giftView)
        return giftView
    }

    private fun createGiftPath(): IntArray {
        val startX = (leftMargin..rightBound).random()
        val endX = randomEndX(startX)
        // The view starts one gift height above the top edge and falls to the screen height from
        // ScreenUtil.getScreenHeight().
        val startY = -GIFT_SIZE
        val endY = ScreenUtil.getScreenHeight()
        return intArrayOf(startX, startY, endX, endY)
    }

    private fun randomEndX(startX: Int): Int {
        // Start span split into thirds by integer division; e.g. width 1080 px at 3x: leftMargin
        // 108, GIFT_SIZE 120, rightBound 852, rightLimit 960, third 248, limitPositions 320, so
        // startX 200 ends in 0 until 640 and startX 700 in 320..960.
        val screenSize = rightBound - leftMargin
        val startPositions = screenSize / 3
        // End thirds are measured from 0 to rightLimit, not from the margin.
        val limitPositions = rightLimit / 3
        val endRange = when (startX) {
            in leftMargin until (leftMargin + startPositions) -> leftBound until limitPositions * 2
            in (leftMargin + startPositions) until (leftMargin + startPositions * 2) -> leftBound..rightLimit
            in (leftMargin + startPositions * 2)..rightBound -> limitPositions..rightLimit
            else -> leftBound..rightLimit
        }
        return endRange.random()
    }

    fun clear() {
        // Same as reset.
        reset()
    }
}
