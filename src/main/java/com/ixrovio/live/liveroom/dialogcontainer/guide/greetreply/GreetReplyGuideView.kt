/*
 * Displays an anchor's greeting as a ConstraintLayout card, showing the nickname, avatar, text and
 * up to two reply buttons. bindData fills the views and wires the click handlers, so it must run
 * before the buttons do anything. A click sends the chosen reply type with the message's record
 * id, reports the choice and asks the callback set by setOnGreetReplyGuideCallback to dismiss.
 * startWaveAnimation scales the wave image up and then plays an animated resource. Attach and
 * detach post bus events, and detach also stops the wave and any running animator set.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.greetreply

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.charSequenceOrEmpty
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrDefault
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AnchorGreetMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dpToPx

class GreetReplyGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {
    private var anchorGreetMessage: AnchorGreetMessage? = null
    private var callback: OnGreetReplyGuideCallback? = null
    /**
     * Created lazily by findViewCached and maps a layout id to the child view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var animatorSet: AnimatorSet? = null

    init {
        // Inflates the layout into this view, so the findViewById calls in findViewCached can find
        // its children.
        View.inflate(context, R.layout.live_view_greet_replay_guide, this)
    }

    private fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // If a lookup returned null, that null is stored, but get still returns null for it, so
        // findViewById runs again on the next call.
        var cacheView = viewCache?.get(id)
        if (cacheView == null) {
            cacheView = findViewById(id)
            viewCache?.put(id, cacheView)
        }

        return cacheView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveHelper.postEvent(LiveEvent.GreetReplyViewAttached)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (findViewCached(R.id.ivWave) as YppImageView).releaseAnimation()
        cancelAnimations()
        LiveHelper.postEvent(LiveEvent.GreetReplyViewDetached)
    }

    private fun cancelAnimations() {
        // Animator.cancel also calls onAnimationEnd on listeners while the set is running, so
        // cancelling can still trigger the wave playback listener added in startWaveAnimation.
        animatorSet?.cancel()
        animatorSet?.end()
    }

    private fun notifyDismiss() {
        callback?.onDismiss()
    }

    private fun sendReply(replyType: Int) {
        // When there is no message or it has no recordId, 0 is sent as the record id. The request
        // is subscribed with no handlers, so its result is ignored.
        LiveApiNew.replyGreet(
            replyType.intOrZero(),
            anchorGreetMessage?.recordId.intOrZero()
        ).subscribe()
    }

    /**
     * 绑定数据
     */
    fun bindData(data: GreetReplyViewBean?) {
        anchorGreetMessage = data?.anchorGreetMessage
        (findViewCached(R.id.tvNickName) as TextView).text =
            "@" + anchorGreetMessage?.username.stringOrEmpty()
        (findViewCached(R.id.ivAvatar) as YppImageView?)?.loadString(anchorGreetMessage?.avatar)
        (findViewCached(R.id.tvDesc) as TextView).text =
            anchorGreetMessage?.content.charSequenceOrEmpty()

        // When there are no reply options, only the header is filled and no button layout or click
        // listener is set.
        if (data?.data.isNullOrEmpty()) return

        // A single option only makes tvHello visible if it is replyType 1. A lone type-2 option
        // leaves both buttons hidden.
        if (data?.data?.size.intOrZero() == 1) {
            val defaultReplyInfo = data?.data?.firstOrNull { it.replyType == 1 }

            (findViewCached(R.id.tvHello) as TextView)
                .takeIf { it.layoutParams is LayoutParams }
                ?.also {
                    (it.layoutParams as LayoutParams).run {
                        // A width of 0 in a ConstraintLayout means match constraints, so tvHello
                        // stretches to the end of ivBg, less the 14dp margin.
                        width = 0
                        endToEnd = R.id.ivBg
                        marginEnd = dpToPx(14f)
                    }
                }

            (findViewCached(R.id.tvHello) as TextView).run {
                text = defaultReplyInfo?.name.stringOrDefault("礼貌回应")
                visibility = if (defaultReplyInfo == null) View.GONE else View.VISIBLE
            }

            (findViewCached(R.id.ivFollowReply) as YppImageView).run {
                visibility = View.GONE
            }
        } else if (data?.data?.size.intOrZero() >= 2) {
            val defaultReplyInfo = data?.data?.firstOrNull { it.replyType == 1 }

            (findViewCached(R.id.tvHello) as TextView)
                .takeIf { it.layoutParams is LayoutParams }
                ?.also {
                    (it.layoutParams as LayoutParams).run {
                        width = dpToPx(73f)
                        endToEnd = ConstraintLayout.LayoutParams.UNSET
                        marginEnd = 0
                    }
                }

            (findViewCached(R.id.tvHello) as TextView).run {
                visibility = if (defaultReplyInfo == null) View.GONE else View.VISIBLE
                text = defaultReplyInfo?.name.stringOrDefault("礼貌回应")
            }

            // The follow-back button is shown only when an option with replyType 2 exists,
            // whatever the other entries are.
            val followBackInfo = data?.data?.firstOrNull { it.replyType == 2 }

            (findViewCached(R.id.ivFollowReply) as YppImageView)
                .run {
                    visibility = if (followBackInfo == null) View.GONE else View.VISIBLE
                }

        }

        (findViewCached(R.id.tvHello) as TextView)
            .easyBackgroundRadius(30f, R.color.live_80FFFFFF)

        (findViewCached(R.id.tvHello) as TextView)
            .setOnClickListener {
                // The reply request is sent before the dismiss callback fires, so dismissing does
                // not stop the request.
                sendReply(1)
                LiveTraceUtil.reportResponse(1.toString())
                notifyDismiss()
            }

        (findViewCached(R.id.ivFollowReply) as YppImageView)
            .setOnClickListener {
                sendReply(2)
                LiveTraceUtil.reportResponse(2.toString())
                notifyDismiss()
            }

        (findViewCached(R.id.ivClose) as YppImageView)
            .setOnClickListener {
                // Closing reports "0" as the response and sends no reply request.
                notifyDismiss()
                LiveTraceUtil.reportResponse("0")
            }
    }

    fun setOnGreetReplyGuideCallback(callback: OnGreetReplyGuideCallback) {
        this.callback = callback
    }

    /**
     * 开始波纹动画
     */
    fun startWaveAnimation() {
        // Stops any earlier run, so repeated calls do not stack animators on ivWave.
        cancelAnimations()

        val translationAnimatorX =
            ObjectAnimator.ofFloat(
                findViewCached(R.id.ivWave) as YppImageView?,
                "scaleX",
                0f,
                1f
            )

        val translationAnimatorY =
            ObjectAnimator.ofFloat(
                findViewCached(R.id.ivWave) as YppImageView?,
                "scaleY",
                0f,
                1f
            )

        animatorSet = AnimatorSet().apply {
            // Both scale animators run together over 200 ms, growing the wave from nothing to full
            // size.
            duration = 200
        }

        animatorSet?.play(translationAnimatorX)
            ?.with(translationAnimatorY)

        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            // Once the scale-up finishes, the raw wave resource is loaded and set to play a single
            // loop.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                (findViewCached(R.id.ivWave) as YppImageView)
                    .setLoopCount(1)
                    .setPlayListener(object : DrawablePlayListener() {
                        override fun onPlayStart(drawable: Drawable?) {
                            super.onPlayStart(drawable)
                            (findViewCached(R.id.ivWave) as YppImageView?)?.releaseAnimation()
                        }
                    })
                    .loadResourceId(R.raw.live_greet_reply_wave)
            }
        })

        animatorSet?.start()
    }

    /**
     * Its only method, onDismiss, is called by both reply buttons and by the close button.
     */
    interface OnGreetReplyGuideCallback {

        fun onDismiss()
    }

    companion object
}
