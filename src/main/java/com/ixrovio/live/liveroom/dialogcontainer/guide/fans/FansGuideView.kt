/*
 * Shows a fans-club guide banner built from a NoticeGuideMessage and draws attention to its join
 * button with a repeating scale pulse. bindMessage stores the message, sizes the layout, fills the
 * texts and avatars, reports an exposure and starts the pulse. The join click handler later reads
 * the stored message to post a FansClickEvent and a click report, so a bind should come first.
 * Both the close and join clicks end by calling the listener set through setOnCloseClickListener.
 * The pulse exists only while the view is attached and is stopped by cancelAnimation or by
 * detaching.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.fans

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.charSequenceOrEmpty
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.NoticeGuideMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil

class FansGuideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called at the end of both the close click and the join click; while it is null, a close
     * click does nothing and a join click only posts and reports.
     */
    private var onCloseClickListener: (() -> Unit)? = null
    /**
     * Written only by bindMessage; before any bind, the join click posts a null scene and message
     * and reports "0", an empty scene and style 0.
     */
    private var guideMessage: NoticeGuideMessage? = null
    /**
     * Holds at most one live pulse; it is replaced on every start and cancelled on restart, on
     * cancelAnimation and on detach.
     */
    private var animatorSet: AnimatorSet? = null

    init {
        // Each i call here is paired with an o call carrying the same number on every exit path,
        // including the early return in startPulseAnimation.
        AppMethodBeat.i(74914)
        View.inflate(context, R.layout.live_view_fans_guide, this)

        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvFansGuideClose))
        findViewById<TextView>(R.id.tvFansGuideClose).setOnClickListener {
            AppMethodBeat.i(74890)
            onCloseClickListener?.invoke()
            AppMethodBeat.o(74890)
        }

        findViewById<TextView>(R.id.tvFansGuideJoin).setOnClickListener {
            AppMethodBeat.i(74893)
            LiveHelper.postEvent(
                LiveEvent.FansClickEvent("FansGuideView", "", guideMessage?.scene, guideMessage)
            )
            // Title and description are read back from the views, so the report reflects whatever
            // the last bindMessage displayed.
            LiveTraceUtil.reportUserContent(
                "${findViewById<TextView>(R.id.tvFansGuideTitle).text.charSequenceOrEmpty()}${findViewById<TextView>(R.id.tvFansGuideDesc).text.charSequenceOrEmpty()}",
                guideMessage?.newUser.intOrZero().toString(),
                guideMessage?.scene.stringOrEmpty(),
                guideMessage?.fansClubDiscountConfig?.bannerButtonStyle ?: 0
            )
            onCloseClickListener?.invoke()
            AppMethodBeat.o(74893)
        }
        AppMethodBeat.o(74914)
    }

    /**
     * New-user and experience-card guides get the taller 131dp variant, all others 115dp;
     * bindMessage applies the same test to size the background and description, so the three stay
     * in step.
     */
    fun getLayoutHeight(message: NoticeGuideMessage): Int {
        AppMethodBeat.i(74904)
        val height =if (message.isNewUser() || message.isFansExperienceCardGuide()) {
            LuxScreenUtil.dp2px(131F)
        } else {
            LuxScreenUtil.dp2px(115F)
        }
        AppMethodBeat.o(74904)
        return height
    }

    fun bindMessage(message: NoticeGuideMessage) {
        AppMethodBeat.i(74902)
        this.guideMessage = message
        // Public getLayoutHeight lets callers reserve the same height before binding.
        findViewById<ConstraintLayout>(R.id.fansGuideLayout)
            .layoutParams.height = getLayoutHeight(message)

        // Taller variant: 98dp background with a two-line description; otherwise 81dp with a
        // single line.
        if (message.isNewUser() || message.isFansExperienceCardGuide()) {
            findViewById<View>(R.id.viewFansGuideBg).layoutParams.height = LuxScreenUtil.dp2px(98F)
            findViewById<TextView>(R.id.tvFansGuideDesc).setLines(2)
        } else {
            findViewById<View>(R.id.viewFansGuideBg).layoutParams.height = LuxScreenUtil.dp2px(81F)
            findViewById<TextView>(R.id.tvFansGuideDesc).setLines(1)
        }

        findViewById<YppImageView>(R.id.ivFansGuideAnchor).loadString(message.anchorInfo?.avatar)
        findViewById<YppImageView>(R.id.ivFansGuideAudience).loadString(message.userInfo?.avatar)
        // A logged-in user sees "@" plus their username; a guest sees a fixed label instead.
        findViewById<TextView>(R.id.tvFansGuideName).text = if (AccountService.getInstance().isLoggedIn) {
            "@${message.userInfo?.username}"
        } else {
            "游客宝宝"
        }
        findViewById<TextView>(R.id.tvFansGuideTitle).text = message.txtInfo?.headTxt.stringOrEmpty()
        findViewById<TextView>(R.id.tvFansGuideDesc).text = message.txtInfo?.bottomTxt.stringOrEmpty()
        findViewById<TextView>(R.id.tvFansGuideJoin).text = message.txtInfo?.btnTxt.stringOrEmpty()
        // The discount tag shows only when bannerButtonStyle is exactly 1; a missing config hides
        // it.
        findViewById<YppImageView>(R.id.ivFansDiscountTag).visibility = if (message.fansClubDiscountConfig?.bannerButtonStyle == 1) VISIBLE else GONE

        // Exposure report sent on every bind, with the same arguments as the join-click report.
        LiveTraceUtil.reportUserContentAlt(
            "${findViewById<TextView>(R.id.tvFansGuideTitle).text.charSequenceOrEmpty()}${findViewById<TextView>(R.id.tvFansGuideDesc).text.charSequenceOrEmpty()}",
            message.newUser.intOrZero().toString(),
            message.scene.stringOrEmpty(),
            message.fansClubDiscountConfig?.bannerButtonStyle ?: 0
        )
        // Restarts the pulse on each bind; if the view is not attached yet, this call does
        // nothing.
        startPulseAnimation()
        AppMethodBeat.o(74902)
    }

    /**
     * 开始动画
     */
    fun startPulseAnimation() {
        AppMethodBeat.i(74906)
        // When detached, no animator is created; the caller must call this again after the view is
        // attached.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(74906)
            return
        }
        // Scales the join button from 1.0 to 1.1 and back forever, because of the INFINITE count
        // and REVERSE mode.
        val xAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvFansGuideJoin), "scaleX", 1.0f, 1.1f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        val yAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvFansGuideJoin), "scaleY", 1.0f, 1.1f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        // Cancelling the old set first keeps repeated binds from stacking pulses on the same
        // button.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        animatorSet?.play(xAnimator)?.with(yAnimator)
        // The set's duration overrides both children, so each grow or shrink takes 400ms and the
        // first begins after 800ms.
        animatorSet?.duration = 400L
        animatorSet?.startDelay = 800L
        animatorSet?.interpolator = LinearInterpolator()
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            // Fires once per start, after the 800ms delay, so the heart animation is loaded once
            // per pulse start and not on every repeat.
            override fun onAnimationStart(animation: Animator) {
                AppMethodBeat.i(74898)
                super.onAnimationStart(animation)
                findViewById<YppImageView>(R.id.ivFansGuideHeart)
                    .setLoopCount(1)
                    .setPlayListener(object: DrawablePlayListener() {
                        override fun onPlayStart(drawable: Drawable?) {
                            AppMethodBeat.i(74896)
                            super.onPlayStart(drawable)
                            findViewById<YppImageView>(R.id.ivFansGuideHeart)?.releaseAnimation()
                            AppMethodBeat.o(74896)
                        }
                    })
                    .setDecodeArgb(true)
                    .loadResourceId(R.raw.live_follow_guide)
                AppMethodBeat.o(74898)
            }
        })
        animatorSet?.start()
        AppMethodBeat.o(74906)
    }

    fun cancelAnimation() {
        AppMethodBeat.i(74909)
        animatorSet?.cancel()
        AppMethodBeat.o(74909)
    }

    fun setOnCloseClickListener(listener: (() -> Unit)?) {
        this.onCloseClickListener = listener
    }

    /**
     * Detaching stops the pulse and frees the heart animation; a reattached view stays still until
     * startPulseAnimation runs again.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(74911)
        super.onDetachedFromWindow()
        animatorSet?.cancel()
        findViewById<YppImageView>(R.id.ivFansGuideHeart)?.releaseAnimation()
        AppMethodBeat.o(74911)
    }
}
