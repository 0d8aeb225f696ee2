/*
 * Renders the anchor panel at the top of the streaming room: avatar with an optional decoration
 * frame, name, ID, dynamic and static stickers, and a voice-playing animation. The host fills it
 * through updateAnchor and updateStickers, and calls startVoicePlaying whenever voice activity
 * should be shown. The first voice load stores its APNG in voiceDrawable; later calls reset and
 * reuse that drawable instead of loading again. Detaching releases the voice view's animation, and
 * clicking the panel posts a user-click event for the current live user.
 */
package com.ixrovio.streaming.room.headercontainer

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.data.bean.LiveStickerInfo
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.streaming.R
import com.elralix.chatroom.widget.MarqueeTextView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx

/**
 * 推流房内头部主播信息面板
 */
class StmAnchorPanelView : FrameLayout {

    /**
     * Filled only by the play-start callback of the first voice load. It stays null until then,
     * and it is never cleared in this class, so a detach does not force a reload.
     */
    private var voiceDrawable: APNGDrawable? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(94974)
        // Every findViewById call in this class depends on the IDs this layout provides.
        View.inflate(context, R.layout.stm_panel_anchor, this)
        AppMethodBeat.o(94974)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2437, 2).isSupported) return
        AppMethodBeat.i(94970)
        super.onDetachedFromWindow()
        findViewById<YppImageView>(R.id.voice_playing)?.releaseAnimation()
        AppMethodBeat.o(94970)
    }

    fun startVoicePlaying() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2437, 1).isSupported) return
        AppMethodBeat.i(94969)
        // The view is made visible before any early return, so every path leaves the indicator
        // shown.
        if (findViewById<YppImageView>(R.id.voice_playing).visibility != View.VISIBLE) {
            findViewById<YppImageView>(R.id.voice_playing).visibility = View.VISIBLE
        }
        when {
            findViewById<YppImageView>(R.id.voice_playing).isAnimating.booleanOrFalse() -> {
                AppMethodBeat.o(94969)
                return
            }
        }
        // The cached drawable is reused. If it is still running, nothing changes; otherwise it is
        // rewound and put back on the view.
        voiceDrawable?.run {
            when {
                this.isRunning -> {
                    AppMethodBeat.o(94969)
                    return
                }
            }
            this.reset()
            findViewById<YppImageView>(R.id.voice_playing).setImageDrawable(this)
            AppMethodBeat.o(94969)
            return
        }
        // This runs only before the first successful cache. Any earlier animation is released
        // before the raw resource is loaded with a loop count of 1.
        findViewById<YppImageView>(R.id.voice_playing).releaseAnimation()
        findViewById<YppImageView>(R.id.voice_playing).setLoopCount(1)
                .setDecodeArgb(true)
                .setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayStart(drawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 2434, 0).isSupported) return
                        AppMethodBeat.i(94958)
                        super.onPlayStart(drawable)
                        when {
                            // If drawable is null, the cache becomes null. If it is an APNG, it is
                            // cached. Any other drawable type skips this branch, so the cache
                            // keeps its previous value.
                            drawable == null || drawable is APNGDrawable -> {
                                voiceDrawable = drawable as? APNGDrawable
                            }
                        }
                        findViewById<YppImageView>(R.id.voice_playing).setImageDrawable(drawable)
                        AppMethodBeat.o(94958)
                    }
                })
                .loadResourceId(R.raw.livecommon_multi_link_voice_playing)
        AppMethodBeat.o(94969)
    }

    /**
     * Each call overwrites avatar, name and ID, and replaces the panel's click listener.
     */
    fun updateAnchor(avatar: String, name: String, avatarFrame: String, id: String) {
        if (PatchDispatcher.dispatch(arrayOf(avatar, name, avatarFrame, id), this, false, 2437, 0).isSupported) return
        AppMethodBeat.i(94968)
        findViewById<YppImageView>(R.id.ivAnchorAvatar).setCircleType(1).loadString(avatar)
        findViewById<YppImageView>(R.id.ivAnchorAvatar).scaleType = ImageView.ScaleType.CENTER_CROP
        findViewById<MarqueeTextView>(R.id.tvAnchorName).text = name
        findViewById<TextView>(R.id.tvAnchorID).text = id
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 2435, 0).isSupported) return
                AppMethodBeat.i(94961)
                val liveUid = LiveUserManager.getInstance().liveUid
                // The event carries the live UID from LiveUserManager at click time, not the id
                // argument.
                LiveHelper.postEvent(LiveEvent.UserClickEvent(liveUid, true))
                AppMethodBeat.o(94961)
            }
        })
        //动态调整 anchor name margin
        val nameParams = findViewById<MarqueeTextView>(R.id.tvAnchorName).layoutParams as ConstraintLayout.LayoutParams
        // The decoration is detached on every call before the frame check, so a call with an empty
        // avatarFrame leaves the avatar without a frame.
        XxqAvatarDecorationView.detachFrom(findViewById<YppImageView>(R.id.ivAnchorAvatar))
        if (!TextUtils.isEmpty(avatarFrame)) {
            // A frame pushes the name 8dp further right: 48dp with a frame, 40dp without one.
            nameParams.marginStart = dpToPx(48f)
            XxqAvatarDecorationView.createFor(findViewById<YppImageView>(R.id.ivAnchorAvatar)).loadString(avatarFrame)
        } else {
            nameParams.marginStart = dpToPx(40f)
        }
        // Assigning the params back applies the changed margin.
        findViewById<MarqueeTextView>(R.id.tvAnchorName).layoutParams = nameParams
        AppMethodBeat.o(94968)
    }

    /**
     * A null liveStickerInfo makes both URLs null, so both sticker views are cleared.
     */
    fun updateStickers(liveStickerInfo: LiveStickerInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(liveStickerInfo), this, false, 2437, 3).isSupported) return
        AppMethodBeat.i(94972)
        val aniUrl = liveStickerInfo?.getAnchorStickerEffects()
        val imgUrl = liveStickerInfo?.getAnchorStickerBaseImg()
        when {
            // A null or empty effect URL stops any running APNG before the image is removed.
            aniUrl.isNullOrEmpty() -> {
                (findViewById<YppImageView>(R.id.ivDynamicSticker).drawable as? APNGDrawable)?.stop()
                findViewById<YppImageView>(R.id.ivDynamicSticker).setImageDrawable(null)
            }
            else -> {
                // The effect plays once, with ARGB decoding on.
                findViewById<YppImageView>(R.id.ivDynamicSticker).setLoopCount(1)
                        .setPlayListener(object : DrawablePlayListener() {
                            override fun onPlayStart(drawable: Drawable?) {
                                if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 2436, 0).isSupported) return
                                AppMethodBeat.i(94964)
                                super.onPlayStart(drawable)
                                findViewById<YppImageView>(R.id.ivDynamicSticker)?.let {
                                    it.releaseAnimation()
                                }
                                AppMethodBeat.o(94964)
                            }
                        }).setDecodeArgb(true).loadString(aniUrl)
            }
        }
        when {
            // The static sticker is handled separately from the dynamic one, so one can show while
            // the other is cleared.
            imgUrl.isNullOrEmpty() -> {
                (findViewById<YppImageView>(R.id.ivStaticSticker).drawable as? APNGDrawable)?.stop()
                findViewById<YppImageView>(R.id.ivStaticSticker).setImageDrawable(null)
            }
            else -> {
                findViewById<YppImageView>(R.id.ivStaticSticker).loadString(imgUrl)
            }
        }
        AppMethodBeat.o(94972)
    }
}
