/*
 * Draws the follow prompt card, fills it from a NoticeGuideMessage and plays its entrance
 * animation. showMessage first stores the message and binds the avatar and texts, then starts an
 * AnimatorSet. The set scales in the avatar and card, fades in the close icon and pulses the
 * follow button without end. When the set starts, the heart view also loads a raw animation with a
 * loop count of 1. Close and follow clicks are forwarded to blocks the owner sets later. The
 * follow block runs only while a message is stored, and stopAnimations or detaching clears that
 * message and cancels the set.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.NoticeGuideMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class FollowNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    /**
     * Both blocks stay null until the owner sets them; a click before that does nothing.
     */
    private var dismissBlock: (() -> Unit)? = null
    private var followBlock: ((NoticeGuideMessage) -> Unit)? = null

    private var animatorSet: AnimatorSet? = null
    /**
     * Holds the last bound message. It is null before showMessage and after stopAnimations or
     * detach, and while null the follow button is inert.
     */
    private var guideMessage: NoticeGuideMessage? = null

    init {
        AppMethodBeat.i(75131)
        // Inflates into this view, so the later findViewById lookups find the layout's children;
        // listeners can only be bound after this.
        View.inflate(context, R.layout.live_view_follow_guide_notice, this)
        bindClickListeners()
        AppMethodBeat.o(75131)
    }

    private fun startAnimations() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5057, 6)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75128)
        // Each call makes a new set and replaces the reference; stopAnimations and
        // onDetachedFromWindow cancel whichever set is current.
        animatorSet = AnimatorSet()
        val avatarView = findViewById<YppImageView>(R.id.ivAnchorAvatar)
        // With the pivot at the left edge, 42dp down, the avatar grows outward from that point
        // instead of from its center.
        avatarView.pivotX = 0f
        avatarView.pivotY = LuxScreenUtil.dp2pxFloat(42f)
        val avatarScaleX = ObjectAnimator.ofFloat(avatarView, "scaleX", 0f, 1f)
        avatarScaleX.duration = 100
        val avatarScaleY = ObjectAnimator.ofFloat(avatarView, "scaleY", 0f, 1f)
        avatarScaleY.duration = 100
        val guideView = findViewById<ConstraintLayout>(R.id.clFollow)
        guideView.pivotX = 0f
        guideView.pivotY = LuxScreenUtil.dp2pxFloat(52f)
        val guideScaleX = ObjectAnimator.ofFloat(guideView, "scaleX", 0f, 1f)
        guideScaleX.duration = 200
        val guideScaleY = ObjectAnimator.ofFloat(guideView, "scaleY", 0f, 1f)
        guideScaleY.duration = 200
        val followBtn = findViewById<Button>(R.id.btnFollow)
        val followScaleX = ObjectAnimator.ofFloat(followBtn, "scaleX", 1f, 1.1f)
        followScaleX.duration = 400
        // A repeatCount of -1 repeats forever: after an 800ms delay, the button scales 1 to 1.1
        // and back in 400ms halves. The set therefore never ends by itself, and only cancel stops
        // it.
        followScaleX.repeatCount = -1
        followScaleX.repeatMode = ObjectAnimator.REVERSE
        followScaleX.startDelay = 800
        followScaleX.interpolator = LinearInterpolator()
        val followScaleY = ObjectAnimator.ofFloat(followBtn, "scaleY", 1f, 1.1f)
        followScaleY.duration = 400
        followScaleY.repeatCount = -1
        followScaleY.repeatMode = ObjectAnimator.REVERSE
        followScaleY.startDelay = 800
        followScaleY.interpolator = LinearInterpolator()
        val closeAnim = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvCloseIcon), "alpha", 0f, 1f)
        closeAnim.duration = 100

        // Every animator starts together, and only their durations and delay stagger them: the
        // avatar and close fade run 100ms, the card 200ms, and the pulse begins at 800ms.
        animatorSet?.play(avatarScaleX)
                ?.with(avatarScaleY)?.with(guideScaleX)?.with(guideScaleY)
                ?.with(followScaleX)?.with(followScaleY)?.with(closeAnim)

        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                val patchRet2 = PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 5054, 0)
                if (patchRet2.isSupported) {
                    return
                }
                AppMethodBeat.i(75102)
                super.onAnimationStart(animation)
                // The heart's raw animation is played once per set start, and the listener
                // releases the heart view's animation when playback starts.
                findViewById<YppImageView>(R.id.ivLovingHeart).setLoopCount(1).setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayStart(drawable: Drawable?) {
                        val patchRet3 = PatchDispatcher.dispatch(arrayOf<Any?>(drawable), this, false, 5053, 0)
                        if (patchRet3.isSupported) {
                            return
                        }
                        AppMethodBeat.i(75096)
                        super.onPlayStart(drawable)
                        findViewById<YppImageView>(R.id.ivLovingHeart)?.releaseAnimation()
                        AppMethodBeat.o(75096)
                    }
                }).loadResourceId(R.raw.live_follow_guide)
                AppMethodBeat.o(75102)
            }
        })
        animatorSet?.start()
        AppMethodBeat.o(75128)
    }

    private fun bindMessage(message: NoticeGuideMessage) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 5057, 5)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75125)
        guideMessage = message
        findViewById<YppImageView>(R.id.ivAnchorAvatar).loadString(message.anchorInfo?.avatar)
        findViewById<TextView>(R.id.tvPrick).text = stringOrEmpty(message.txtInfo?.headTxt)
        findViewById<TextView>(R.id.tvFollowDesc).text = stringOrEmpty(message.txtInfo?.bottomTxt)
        findViewById<Button>(R.id.btnFollow).text = stringOrEmpty(if (message.txtInfo != null) message.txtInfo?.btnTxt else null)
        // Despite the view id, this shows the viewer's own name from LiveUserManager prefixed with
        // @, or a fixed guest label when the account is not logged in.
        findViewById<TextView>(R.id.tvAnchorName).text = StringBuilder().apply {
            val accountService = AccountService.getInstance()
            if (accountService.isLoggedIn()) {
                append("@")
                append(LiveUserManager.getInstance().liveUserInfo.username)
            } else {
                append("游客宝宝")
            }
        }
        // The icon font is reapplied to the close icon on every bind.
        IconFontUtils.applyIconFont(findViewById(R.id.tvCloseIcon))
        AppMethodBeat.o(75125)
    }

    fun stopAnimations() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5057, 3)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75121)
        // Clearing the message makes follow clicks ignored until the next showMessage.
        guideMessage = null
        animatorSet?.cancel()
        AppMethodBeat.o(75121)
    }

    private fun bindClickListeners() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5057, 4)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75123)
        findViewById<TextView>(R.id.tvCloseIcon).setOnClickListener {
            AppMethodBeat.i(75104)
            dismissBlock?.invoke()
            AppMethodBeat.o(75104)
        }
        findViewById<Button>(R.id.btnFollow).setOnClickListener {
            AppMethodBeat.i(75108)
            // The block receives the stored message rather than one captured at bind time, so it
            // always sees the latest showMessage.
            guideMessage?.run {
                followBlock?.invoke(this@run)
            }
            AppMethodBeat.o(75108)
        }
        AppMethodBeat.o(75123)
    }

    fun showMessage(message: NoticeGuideMessage) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 5057, 0)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75116)
        // Content is bound before the set starts, so the views scale in already filled.
        bindMessage(message)
        startAnimations()
        AppMethodBeat.o(75116)
    }

    override fun onDetachedFromWindow() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5057, 7)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75129)
        super.onDetachedFromWindow()
        // Cancelling here stops the endless pulse even if the owner never calls stopAnimations;
        // the heart's animation is released as well.
        animatorSet?.cancel()
        guideMessage = null
        findViewById<YppImageView>(R.id.ivLovingHeart).releaseAnimation()
        AppMethodBeat.o(75129)
    }

    fun setDismissBlock(block: () -> Unit) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(block), this, false, 5057, 1)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75118)
        // Replaces any earlier block, so only the most recent one runs on click.
        dismissBlock = block
        AppMethodBeat.o(75118)
    }

    fun setFollowBlock(block: (NoticeGuideMessage) -> Unit) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(block), this, false, 5057, 2)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75120)
        followBlock = block
        AppMethodBeat.o(75120)
    }
}
