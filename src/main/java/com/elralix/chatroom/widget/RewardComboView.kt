/*
 * Shows a banner for a repeated gift reward and hides it again after a delay. showCombo is the
 * entry point: bindInfo fills the banner from curComboInfo. A hidden banner (alpha 0) slides in,
 * and the end of that slide fires the gift-flight callback and starts the hide timer. A visible
 * banner updates its count and restarts the timer. The view's own Handler delivers MSG_HIDE_COMBO,
 * which sets alpha to 0, clears the data and notifies the listener; detaching drops pending
 * messages, the handler, the data and the listener.
 */
package com.elralix.chatroom.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.callback.SimpleSVGACallback
import com.elralix.chatroom.im.attachment.RewardAllGuestAttachment
import com.elralix.chatroom.im.attachment.RewardAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.kotlin.loadImage
import com.elralix.chatroom.ui.reward.ComboCountView
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.chatroom.widget.reward.ComboProgressView
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.ScreenUtil

/**
 * 礼物连击窗口view
 */
class RewardComboView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr), Handler.Callback {

    companion object {
        private const val MSG_HIDE_COMBO: Int = 1
    }

    /**
     * Null from detach until the next attach; every use goes through ?. so timers are skipped
     * while it is null.
     */
    private var handler: Handler? = null
    /**
     * Readable from outside but set only here; it becomes null when the banner hides and when the
     * view detaches.
     */
    var curComboInfo: RewardAttachment? = null
        private set
    private var animListener: ComboAnimListener? = null
    /**
     * True only between the start and end of slideIn's AnimatorSet.
     */
    private var animating: Boolean = false

    init {
        View.inflate(context, R.layout.layout_reward_combo, this)
        handler = Handler(this)
    }

    /**
     * Hiding sets alpha rather than visibility, and showCombo tests alpha == 0 to choose between a
     * slide-in and an in-place update; unknown messages return false so they are not marked
     * handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_HIDE_COMBO -> {
                alpha = 0f
                curComboInfo = null
                animListener?.onComboHidden()
                return true
            }
        }
        return false
    }

    /**
     * A null info is ignored and the current banner state is kept; otherwise the listener is
     * replaced on every call.
     */
    fun showCombo(info: RewardAttachment?, listener: ComboAnimListener?) {
        if (info != null) {

            curComboInfo = info
            animListener = listener

            bindInfo()
            // Alpha 0 is the hidden state that handleMessage leaves behind.
            if (alpha == 0f) {
                findViewById<ComboCountView>(R.id.rewardComboView)?.setComboCount("x${info.getDoubleHitCount()}")
                slideIn()
            } else {
                findViewById<ComboCountView>(R.id.rewardComboView)?.showComboCount("x${info.getDoubleHitCount()}")

                // During a slide-in the flight is skipped here, because the slide's end callback
                // fires it with the latest curComboInfo.
                if (!animating) {
                    flyGiftToAllGuests()
                }

                // Every new hit pushes the hide back, so the banner stays up for one scroll
                // duration after the last hit.
                restartHideTimerAndSweep()
            }
        }
    }

    private fun bindInfo() {
        curComboInfo?.run {
            // 送礼人
            findViewById<TextView>(R.id.tvFromUser)?.run {
                text = fromNickname
            }

            // 送礼目标
            val destBuilder = SpanUtils()
            // An all-guest reward shows its depict text in place of the "打赏 nickname" pair.
            if (this is RewardAllGuestAttachment) {
                destBuilder.append(depict).setForegroundColor(Color.parseColor("#E6FFFFFF")).setFontSize(ScreenUtil.sp2px(context, 10f))
            } else {
                toNickname?.let { toNick ->
                    val textSize = ScreenUtil.sp2px(context, chooseValue(toNick.length > 8, 8f, 10f))
                    destBuilder.append("打赏 ").setForegroundColor(Color.parseColor("#B3FFFFFF")).setFontSize(textSize)
                    destBuilder.append(toNick).setForegroundColor(Color.parseColor("#E6FFFFFF")).setFontSize(textSize)
                }
            }
            findViewById<TextView>(R.id.tvToUser)?.run {
                text = destBuilder.create()
            }

            // 头像
            findViewById<ImageView>(R.id.ivAvatar).loadAvatar(fromAvatar)
            // 礼物
            findViewById<ImageView>(R.id.ivGift).loadImage(giftImg, R.drawable.chatroom_img_gift_default)

            // 送礼数量
            if (ConvertUtils.parseInt(amount.toString()) > 1) {
                findViewById<ComboCountView>(R.id.rewardGroupView)?.setComboCount(amount.toString())
            } else {
                findViewById<ComboCountView>(R.id.rewardGroupView)?.setComboCount("")
            }

            // 连击进度条
            findViewById<ComboProgressView>(R.id.comboProgressView)?.run {
                setProgress(barPercent, rangeLevel)
            }

            // 背景图
            findViewById<ImageView>(R.id.ivBg)?.apply {
                // Range levels 0 to 7 map one-to-one to eight backgrounds; any other level passes
                // 0 to setImageResource.
                val resId = when (rangeLevel) {
                0 -> R.drawable.chatroom_bg_combo_banner_range1
                1 -> R.drawable.chatroom_bg_combo_banner_range2
                2 -> R.drawable.chatroom_bg_combo_banner_range3
                3 -> R.drawable.chatroom_bg_combo_banner_range4
                4 -> R.drawable.chatroom_bg_combo_banner_range5
                5 -> R.drawable.chatroom_bg_combo_banner_range6
                6 -> R.drawable.chatroom_bg_combo_banner_range7
                7 -> R.drawable.chatroom_bg_combo_banner_range8
                else -> 0
                }
                setImageResource(resId)
            }
        }
    }

    // 计时，消失动画，光扫动画
    private fun restartHideTimerAndSweep() {
        curComboInfo?.let { combo ->
            handler?.removeMessages(MSG_HIDE_COMBO)
            // Removing the pending message first keeps at most one hide queued; the duration is
            // widened to Long for the delay in milliseconds.
            handler?.sendEmptyMessageDelayed(MSG_HIDE_COMBO, combo.getScrollDuration() * 1L)

            // 光扫
            if (combo.getRangeLevel() <= 0 || !combo.isRise()) return
            // Before a new sweep is loaded, stopAnimation() is called on the existing sweep view.
            findViewById<SVGAImageView>(R.id.svgaComboAnim)?.stopAnimation()
            // 播放新动画
            val animFileName = when(combo.getRangeLevel()) {
                // Levels 1 to 4 share the first sweep, 5 and 6 the second, and 7 the third; level
                // 0 or a non-rising combo returned before this point.
                1, 2, 3, 4        -> "svga/bg_combo_sweep_light1.svga"
                5, 6              -> "svga/bg_combo_sweep_light2.svga"
                7                 -> "svga/bg_combo_sweep_light3.svga"
                else              -> ""
            }
            // Parsing completes asynchronously; on success the sweep is set to one loop and
            // started, and onError leaves the sweep view stopped.
            SvgaUtil.parseFromString(animFileName, object : SVGAParser.ParseCompletion{
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    findViewById<SVGAImageView>(R.id.svgaComboAnim)?.loops = 1
                    findViewById<SVGAImageView>(R.id.svgaComboAnim)?.setImageDrawable(drawable)
                    findViewById<SVGAImageView>(R.id.svgaComboAnim)?.startAnimation()
                    // The finish callback is attached after startAnimation, on the same view that
                    // was just started.
                    findViewById<SVGAImageView>(R.id.svgaComboAnim)?.callback = object : SimpleSVGACallback() {
                        override fun onFinished() {
                            super.onFinished()
                            // Once the one-loop sweep reaches its callback, stopAnimation(true) is called on
                            // the view.
                            findViewById<SVGAImageView>(R.id.svgaComboAnim)?.stopAnimation(true)
                        }
                    }
                }

                override fun onError() {
                }
            })
        }
    }

    private fun slideIn() {
        // Posting defers the animation until after layout, so width holds the measured size.
        post {
            val set = AnimatorSet()

            val margin: Float = ScreenUtil.dp2px(20f).toFloat()
            val containerWidth = width.toFloat()

            // The slide starts fully off the left edge and ends at the margin; for example, a
            // width of 300 and a margin of 20 run from -320 to 20, and then the overshoot settles
            // from 20 to 10.
            val showAnim = ObjectAnimator.ofFloat(this,
                "translationX", -(containerWidth + margin), margin)
            showAnim.duration = 400
            val overshootAnim = ObjectAnimator.ofFloat(this,
                    "translationX", margin, margin / 2)
            overshootAnim.interpolator = OvershootInterpolator()
            overshootAnim.duration = 400
            val alpahAinm = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            // The 10 ms fade makes the view visible as soon as the slide begins.
            alpahAinm.duration = 10
            // The slide and the fade run together, and the overshoot runs after them.
            set.play(showAnim).with(alpahAinm).before(overshootAnim)
            set.addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    animating = true
                }

                // The hide timer starts only once the slide has finished, so the slide time does
                // not count against the display time.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    animating = false
                    flyGiftToAllGuests()
                    restartHideTimerAndSweep()
                }
            })
            set.start()
        }
    }

    /**
     * Only all-guest rewards fly; the listener receives the gift image's on-screen x and y as the
     * starting point, plus the target uids.
     */
    private fun flyGiftToAllGuests() {
        curComboInfo?.let { data ->
            if (data !is RewardAllGuestAttachment) return
            animListener?.onGiftFlight(IntArray(2).apply {
                findViewById<ImageView>(R.id.ivGift).getLocationOnScreen(this)
            }, data.giftImg, data.toUids)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view that is re-attached after a detach gets a fresh handler, because the detach set
        // it to null.
        if (handler == null) {
            handler = Handler(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing all messages stops a pending hide from reaching a listener after the view has
        // left the window.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        curComboInfo = null
        animListener = null
    }

    /**
     * Callbacks to the banner's owner: the gift flight for all-guest rewards, and the notice that
     * the banner has hidden.
     */
    interface ComboAnimListener {
        /**
         * 飞礼物
         */
        fun onGiftFlight(pos: IntArray, giftImg: String?, toUids: List<String>?)

        /**
         * view隐藏了
         */
        fun onComboHidden()
    }
}
