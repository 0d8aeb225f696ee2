/*
 * Renders a mic-link status strip, hidden until showAvatarLoading shows the avatar, its optional
 * frame and a spinning loader. showMicPanel then switches to the connected state: it swaps the
 * background, shows hang-up, stops the spinner and starts the voice animation. The voice APNG is
 * decoded once, cached in playingDrawable from the play callback and reused by later starts.
 * releaseVoiceAnimation runs on detach. Avatar and hang-up taps go to the avatarClick and
 * hangUpClick listeners that the host assigns.
 */
package com.ixrovio.streaming.room.gamecontainer.miclink

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.streaming.R
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.getDrawable

import kotlinx.android.synthetic.main.stm_view_mic_link_panel_view.view.*

class MicLinkPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    // Captured in onPlayStart on the first load. Later calls to startVoicePlaying reset and
    // reattach it instead of decoding the raw resource again.
    private var playingDrawable: APNGDrawable? = null
    private var rotateAnimation: Animation? = null

    init {
        initView(context)
    }

    fun initView(context: Context) {
        View.inflate(context, R.layout.stm_view_mic_link_panel_view, this)
        // hangUpClick is read when the tap happens, so the host can assign it after construction.
        hangUp?.setOnClickListener {
            hangUpClick?.onHangUp()
        }
        visibility = View.GONE
        IconFontUtils.applyIconFont(hangUp)
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.stm_rotate_anim)
        rotateAnimation?.apply {
            interpolator = LinearInterpolator()
        }
    }

    // Keeps playingDrawable after resetting it, so the next startVoicePlaying reuses the decoded
    // drawable.
    fun releaseVoiceAnimation() {
        voicePlaying?.releaseAnimation()
        playingDrawable?.reset()
        voicePlaying?.setImageDrawable(null)
        voicePlaying?.visibility = View.INVISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseVoiceAnimation()
    }

    fun showAvatarLoading(avatarUrl: String, avatarFrame: String) {
        visibility = View.VISIBLE
        avater?.visibility = View.VISIBLE
        loading?.visibility = View.VISIBLE
        avater?.apply {
            setCircleType(1).loadString(avatarUrl)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // The loader keeps spinning until showMicPanel clears the animation.
        loading.startAnimation(rotateAnimation)

        avater?.let {
            // Removing any earlier frame first stops repeated calls from stacking frames. An empty
            // avatarFrame leaves the avatar without a frame.
            XxqAvatarDecorationView.detachFrom(it)
            if (!TextUtils.isEmpty(avatarFrame)) {
                XxqAvatarDecorationView.createFor(it).loadString(avatarFrame)
            }
        }
    }

    fun showMicPanel() {
        micPanel?.background = getDrawable(R.drawable.live_bg_rtp_part)
        hangUp?.visibility = View.VISIBLE
        loading.clearAnimation()
        loading?.visibility = View.GONE
        startVoicePlaying()
        // Avatar taps are forwarded only after the connected state has been shown.
        avater?.setOnClickListener {
            avatarClick?.onAvatarClick()
        }
    }

    fun startVoicePlaying() {
        if (voicePlaying?.visibility != View.VISIBLE) {
            voicePlaying?.visibility = View.VISIBLE
        }
        // Already playing, so nothing to restart.
        if (voicePlaying?.isAnimating().booleanOrFalse()) {
            return
        }

        // Reuse the already decoded drawable instead of loading the resource again
        playingDrawable?.let {
            // A running cached drawable is left alone. A stopped one is rewound and shown again
            // without reloading.
            if (it.isRunning) {
                return
            }
            it.reset()
            voicePlaying?.setImageDrawable(it)
            return
        }

        voicePlaying?.releaseAnimation()
        // The first load requests a single loop with ARGB decoding. The drawable arrives through
        // the play listener.
        voicePlaying?.setLoopCount(1)
            ?.setDecodeArgb(true)
            ?.setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(loadedDrawable: Drawable?) {
                    super.onPlayStart(loadedDrawable)
                    // The nullable check also matches null, so a null drawable resets
                    // playingDrawable to null and the next call loads again.
                    if (loadedDrawable is APNGDrawable?) {
                        playingDrawable = loadedDrawable
                    }
                    voicePlaying?.setImageDrawable(loadedDrawable)
                }
            })
            ?.loadResourceId(com.ixrovio.live.R.raw.livecommon_multi_link_voice_playing)
    }

    // Only hides the view. The voice animation keeps its state until releaseVoiceAnimation or
    // detach.
    fun hide() {
        visibility = View.GONE
    }

    var avatarClick: AvatarClick? = null

    var hangUpClick: HangUpClick? = null

    interface AvatarClick {
        fun onAvatarClick()
    }

    interface HangUpClick {
        fun onHangUp()
    }
}
