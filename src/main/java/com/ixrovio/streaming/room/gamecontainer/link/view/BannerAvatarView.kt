/*
 * Shows the two sides of a match as animated avatars. prepareMatching loads the anchor's avatar, a
 * placeholder avatar and a loading image, resets every child's transform and makes the panel
 * visible. playEndAnimation loads the matched avatar, fades out the loading image, pops the
 * matched avatar in and fades the placeholder, then slides the two real avatars 22dp apart while
 * enlarging them. One Handler runs the delayed finish, and cancelAnimations clears it together
 * with each child's animator; dismiss calls cancelAnimations and then hides the panel.
 */
package com.ixrovio.streaming.room.gamecontainer.link.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout

import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView

class BannerAvatarView : RelativeLayout {

    private var mySelfAvatar: LuxAvatarView? = null
    private var waitAvatar: LuxAvatarView? = null
    private var matchAvatar: LuxAvatarView? = null
    private var loadingView: YppImageView? = null
    /**
     * Holds only the delayed finish callback that playEndAnimation posts, so
     * removeCallbacksAndMessages(null) in this class can clear it without touching other work.
     */
    private var handler: Handler = Handler()

    private lateinit var contentView: View
    var onIndexSelect: OnIndexSelect? = null

    constructor(context: Context) : super(context) {
        // The layout is inflated with no parent, so its root's own layout params are not applied;
        // addView then gives it this RelativeLayout's default params.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.stm_av_link_panel_avatar_view, null)
        addView(contentView)
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.stm_av_link_panel_avatar_view, null)
        addView(contentView)
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.stm_av_link_panel_avatar_view, null)
        addView(contentView)
        initViews(context)
    }

    interface OnIndexSelect {
        fun onFinish()
    }

    /**
     * Runs once the loading image has faded: it grows the matched avatar from 1/34 to full scale
     * over 200 ms, then its end listener enlarges it further and shifts it 22dp to the left.
     */
    private fun showMatchAvatar() {
        matchAvatar?.alpha = 1f
        // alpha is set first because resetViews leaves the matched avatar at alpha 0.
        matchAvatar?.animate()?.scaleX(1f)
            ?.scaleY(1f)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.setDuration(200)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    scaleAndTranslateView(matchAvatar, -LuxScreenUtil.dpToPx(22f).toFloat())
                }
            })?.start()
    }

    /**
     * A negative tranX moves the view left and a positive one moves it right, which is how the two
     * avatars separate symmetrically.
     */
    private fun scaleAndTranslateView(view: View?, tranX: Float) {
        view?.animate()?.scaleX(1.1764706f)
            ?.scaleY(1.1764706f)
            ?.translationX(tranX)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.setDuration(200)?.start()
    }

    /**
     * Steps are chained through end listeners: loading fades out (100 ms), then the matched avatar
     * pops in while the placeholder fades (200 ms each), then the avatars slide and scale (200
     * ms). The finish callback is timed on its own and fires 1600 ms after this call, however far
     * the animations have got.
     */
    fun playEndAnimation(endAvatar: String?) {
        matchAvatar?.loadString(endAvatar)
        // Starting at 1/34 scale keeps the avatar almost invisible, so showMatchAvatar's step back
        // to 1 looks like it pops out of a point.
        matchAvatar?.scaleX = 1 / 34f
        matchAvatar?.scaleY = 1 / 34f
        loadingView?.animate()?.alpha(0f)?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.setDuration(100L)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    showMatchAvatar()
                    waitAvatar?.animate()?.alpha(0f)?.setInterpolator(
                        AccelerateDecelerateInterpolator()
                    )?.setDuration(200L)?.setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            scaleAndTranslateView(mySelfAvatar,LuxScreenUtil.dpToPx(22f).toFloat())
                        }
                    })?.start()
                }
            })?.start()
        // Drops a finish posted by an earlier call, so repeated calls give one onFinish, 1600 ms
        // after the latest call.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // The listener is told first, and then dismiss hides the panel and cancels anything
            // still running.
            onIndexSelect?.onFinish()
            dismiss()
        }, 1600)
    }


    @SuppressLint("CheckResult")
    private fun initViews(con: Context) {
        // findViewById on this layout searches the inflated child, so these ids have to exist in
        // stm_av_link_panel_avatar_view.
        mySelfAvatar = findViewById(R.id.mySelf)
        waitAvatar = findViewById(R.id.waitAvatar)
        matchAvatar = findViewById(R.id.matchAvatar)
        loadingView = findViewById(R.id.loading)

        mySelfAvatar?.setCircleType(1)?.setStroke(LuxScreenUtil.dpToPx(1f), R.color.white)
        waitAvatar?.setCircleType(1)?.setStroke(LuxScreenUtil.dpToPx(1f), R.color.white)
        matchAvatar?.setCircleType(1)?.setStroke(LuxScreenUtil.dpToPx(1f), R.color.white)

    }

    /**
     * Listeners are cleared before cancel so that a cancelled animation's end callback cannot
     * start the next chained step after the sequence has been stopped.
     */
    fun cancelAnimations(){
        handler.removeCallbacksAndMessages(null)
        mySelfAvatar?.animate()?.setListener(null)?.cancel()
        waitAvatar?.animate()?.setListener(null)?.cancel()
        matchAvatar?.animate()?.setListener(null)?.cancel()
        loadingView?.animate()?.setListener(null)?.cancel()
    }


    /**
     * Undoes playEndAnimation's changes: the matched avatar goes back to hidden, and the others,
     * including the faded loading image, become visible again at their base position and scale.
     */
    private fun resetViews() {
        resetAvatarView(mySelfAvatar)
        resetAvatarView(waitAvatar)
        resetAvatarView(matchAvatar, true)
        resetAvatarView(loadingView)
    }

    private fun resetAvatarView(view: View?, alphaZero: Boolean = false) {
        if (alphaZero) view?.alpha = 0f else view?.alpha = 1f
        view?.translationX = 0f
        view?.scaleX = 1f
        view?.scaleY = 1f
    }

    fun prepareMatching() {
        // The anchor's avatar comes from the shared LiveRepository instance, not from a parameter.
        mySelfAvatar?.loadString(LiveRepository.getInstanceLazy().getAnchorAvatar())
        waitAvatar?.loadResourceId(R.drawable.icon_topic_head)
        loadingView?.loadResourceId(R.raw.stm_icon_matching_loading)
        resetViews()
        // Restores the panel's visibility, which dismiss set to 0.
        alpha = 1f
    }

    fun dismiss() {
        cancelAnimations()
        alpha = 0f
    }
}
