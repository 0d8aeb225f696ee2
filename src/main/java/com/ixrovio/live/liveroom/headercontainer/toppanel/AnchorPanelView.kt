/*
 * A header panel that shows a room anchor's avatar, name and ID, an optional avatar frame, two
 * stickers, a follow or fan-club button and a voice-playing animation. The layout is inflated once
 * in init, and callers then bind data and switch button states through the public methods. The
 * follow button and the fan-club button swap visibility, and panelFollowState records which side
 * was last chosen. startVoicePlaying and stopVoicePlaying share the cached voiceDrawable, so the
 * first playback loads the resource and later playbacks only rewind it. Detaching from the window
 * releases the voice and dynamic-sticker animations.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveStickerInfo
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.APNGDrawableSubscribe
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import io.reactivex.Observable
import kotlinx.android.synthetic.main.live_panel_anchor.view.*

class AnchorPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    // Kept after the first playback so later calls can restart it instead of reloading
    private var voiceDrawable: APNGDrawable? = null

    // Set only by updateFanClubState: 0 when the follow button is shown (show = true), 1
    // otherwise; other methods that hide or show btnFollow leave it unchanged.
    var panelFollowState: Int = 0
        private set

    init {
        AppMethodBeat.i(101636)
        View.inflate(context, R.layout.live_panel_anchor, this)
        // Starts in the same look that updateFanClubState(true) restores.
        btnFollow.setBackgroundResource(R.drawable.livecommon_ic_top_not_join_fans_club)
        AppMethodBeat.o(101636)
    }

    // Clears the text so only the animation shows, then decodes the APNG off the calling flow and
    // applies it in the callback.
    fun playFollowAnimation() {
        AppMethodBeat.i(101629)
        btnFollow.text = ""
        APNGDrawable.fromResourceAsync(EnvironmentService.getInstance().context, ProjectConfigServiceImpl.getIntSetting8(com.ixrovio.livecommon.R.raw.livecommon_top_panel_follow)).subscribe(object : APNGDrawableSubscribe() {
            override fun onDrawableNext(drawable: APNGDrawable?) {
                AppMethodBeat.i(101617)
                super.onDrawableNext(drawable)
                if (drawable != null) {
                    // The decode can finish after the host activity is gone, so the view is left
                    // untouched in that case.
                    if (ActivityUtils.isActivityDestroyed(context)) {
                        AppMethodBeat.o(101617)
                        return
                    }
                    btnFollow.setBackgroundDrawable(drawable)
                    // A loop limit of 1 plays the animation once and leaves it on its final frame
                    // as the button background.
                    drawable.setLoopLimit(1)
                    drawable.start()
                    AppMethodBeat.o(101617)
                    return
                }
                AppMethodBeat.o(101617)
            }
        })
        AppMethodBeat.o(101629)
    }

    fun showJoinFanClubSuccess() {
        AppMethodBeat.i(101630)
        btnFollow.visibility = View.GONE
        btnJoinFanClub.visibility = View.VISIBLE
        // The success APNG is played once by the view's own loader.
        btnJoinFanClub.setLoopCount(1).setPlayListener(object : DrawablePlayListener() {
            override fun onPlayStart(drawable: Drawable?) {
                AppMethodBeat.i(101619)
                super.onPlayStart(drawable)
                btnJoinFanClub?.releaseAnimation()
                AppMethodBeat.o(101619)
            }
        }).loadResourceId(com.ixrovio.livecommon.R.raw.livecommon_apng_top_panel_join_fans_success)
        AppMethodBeat.o(101630)
    }

    fun setDefaultBackground(isShow: Boolean) {
        AppMethodBeat.i(101625)
        if (isShow) {
            vDefault.background = ResourceUtil.getDrawable(R.drawable.live_bg_anchor)
        } else {
            vDefault.background = null
        }
        AppMethodBeat.o(101625)
    }

    fun startVoicePlaying() {
        AppMethodBeat.i(101626)
        // Returns while detached, because onDetachedFromWindow releases the animation and a start
        // here would not be released again.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(101626)
            return
        }

        if (voice_playing.visibility != View.VISIBLE) {
            voice_playing.visibility = View.VISIBLE
        }

        // Already animating means nothing to do; visibility was still forced above so a hidden
        // view reappears.
        if (voice_playing.isAnimating.booleanOrFalse) {
            AppMethodBeat.o(101626)
            return
        }

        // Cached path: a running drawable is left alone, and an idle one is rewound and reattached
        // instead of decoding the resource again.
        voiceDrawable?.let {
            if (it.isRunning) {
                AppMethodBeat.o(101626)
                return
            }
            
            it.reset()
            voice_playing.setImageDrawable(voiceDrawable)
            AppMethodBeat.o(101626)
            return
        }

        // First playback: clears any leftover animation before loading, and onPlayStart caches the
        // drawable for later calls.
        voice_playing.releaseAnimation()
        voice_playing.setLoopCount(1)
            .setDecodeArgb(true)
            .setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    AppMethodBeat.i(101620)
                    super.onPlayStart(drawable)
                    // Only an APNGDrawable or null replaces the cache; any other drawable type
                    // keeps the previous cached value.
                    if (drawable == null || drawable is APNGDrawable) {
                        this@AnchorPanelView.voiceDrawable = drawable as? APNGDrawable
                    }
                    voice_playing.setImageDrawable(drawable)
                    AppMethodBeat.o(101620)
                }
            })
            .loadResourceId(R.raw.livecommon_multi_link_voice_playing)
        AppMethodBeat.o(101626)
    }

    fun stopVoicePlaying() {
        AppMethodBeat.i(101628)
        // The cached drawable is rewound but kept, so the next startVoicePlaying takes the cached
        // path. INVISIBLE keeps the view's layout space.
        voiceDrawable?.reset()
        voice_playing?.releaseAnimation()
        voice_playing.setImageDrawable(null)
        voice_playing.visibility = View.INVISIBLE
        AppMethodBeat.o(101628)
    }

    fun getFollowObservable(): Observable<Any> {
        AppMethodBeat.i(101622)
        // Each call builds a new RxView click stream on btnFollowLayout, which sets that view's
        // click listener when subscribed.
        val observable = RxView.clicks(btnFollowLayout)
        AppMethodBeat.o(101622)
        return observable
    }

    fun bindAnchorInfo(roomType: RoomType, avatar: String, name: String, id: String) {
        AppMethodBeat.i(101623)
        // ROUND rooms get an 8dp rounded square and every other room type gets a circle; both crop
        // to fill.
        if (roomType === RoomType.ROUND) {
            ivAnchorAvatar.setRadius(LuxScreenUtil.dpToPx(8f)).loadString(avatar)
        } else {
            ivAnchorAvatar.setCircleType(1).loadString(avatar)
        }
        ivAnchorAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
        tvAnchorName.text = name
        tvAnchorID.text = id
        AppMethodBeat.o(101623)
    }

    fun updateAvatarFrame(avatarFrame: String?) {
        AppMethodBeat.i(101624)
        // The cast assumes tvAnchorName sits directly in a ConstraintLayout.
        val layoutParams: ConstraintLayout.LayoutParams = tvAnchorName.layoutParams as ConstraintLayout.LayoutParams
        val avatarView: YppImageView = ivAnchorAvatar
        // Any old frame is detached first, so repeated calls never stack decorations on the
        // avatar.
        XxqAvatarDecorationView.detachFrom(avatarView)
        if (!TextUtils.isEmpty(avatarFrame)) {
            // With a frame the name starts at 48dp instead of 40dp, an extra 8dp to clear the
            // frame.
            layoutParams.marginStart = dpToPx(48f)
            XxqAvatarDecorationView.createFor(avatarView).loadString(avatarFrame)
        } else {
            layoutParams.marginStart = dpToPx(40f)
        }
        tvAnchorName.layoutParams = layoutParams
        AppMethodBeat.o(101624)
    }

    // show = true restores the plain follow button. Otherwise isUpdateRoomInfo picks between a
    // static state and the animated follow. Only an explicit isFans == false counts as not a fan;
    // a null fansClubInfo or isFans takes the join-success branch.
    fun updateFanClubState(show: Boolean, isUpdateRoomInfo: Boolean) {
        AppMethodBeat.i(101631)
        if (show) {
            panelFollowState = 0
            btnFollow.setBackgroundResource(R.drawable.livecommon_ic_top_not_join_fans_club)
            btnFollow.visibility = View.VISIBLE
            btnJoinFanClub.visibility = View.GONE
        } else {
            panelFollowState = 1
            if (isUpdateRoomInfo) {
                // Room-info refresh: the join button is shown as it stands, without the success
                // animation.
                if (LiveRepository.getInstanceLazy().fansClubInfo?.isFans == false) {
                    btnFollow.visibility = View.GONE
                    btnJoinFanClub.visibility = View.VISIBLE
                } else {
                    btnFollow.visibility = View.GONE
                    showJoinFanClubSuccess()
                }
            } else {
                if (LiveRepository.getInstanceLazy().fansClubInfo?.isFans == false) {
                    // Live change by a non-fan: btnFollow stays visible and plays the one-shot
                    // follow animation.
                    playFollowAnimation()
                } else {
                    btnFollow.visibility = View.GONE
                    showJoinFanClubSuccess()
                }
            }
        }
        AppMethodBeat.o(101631)
    }

    fun updateFollowVisibility(isFollow: Boolean) {
        AppMethodBeat.i(101632)
        // Following hides the button; panelFollowState is not touched.
        btnFollow.visibility = if (isFollow) GONE else VISIBLE
        AppMethodBeat.o(101632)
    }

    // Switches to the compact style used by showAnchorInfo: ID hidden, a 28dp avatar, a white text
    // label and a different background.
    fun resetLayout() {
        AppMethodBeat.i(101634)
        tvAnchorID.visibility = View.GONE
        ivAnchorAvatar.layoutParams.width = LuxScreenUtil.dpToPx(28f)
        ivAnchorAvatar.layoutParams.height = LuxScreenUtil.dpToPx(28f)
        btnFollow.setTextColor(Color.WHITE)
        btnFollow.text = "关注"
        btnFollow.setBackgroundResource(R.drawable.live_bg_follow_anchor_shuffling)
        AppMethodBeat.o(101634)
    }

    // Always draws a circular avatar, whatever the room type, and applies resetLayout first so the
    // compact sizes are in place.
    fun showAnchorInfo(avatar: String?, name: String?, isFollow: Boolean) {
        AppMethodBeat.i(101633)
        resetLayout()
        ivAnchorAvatar.setCircleType(1).loadString(avatar)
        ivAnchorAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
        tvAnchorName.text = name
        btnFollow.visibility = if (isFollow) GONE else VISIBLE
        AppMethodBeat.o(101633)
    }

    fun updateStickers(liveStickerInfo: LiveStickerInfo?) {
        AppMethodBeat.i(101635)
        // The two URLs are handled separately; a null liveStickerInfo gives null for both, which
        // clears both stickers.
        val dynamicStickerUrl = liveStickerInfo?.getAnchorStickerEffects()
        val staticStickerUrl = liveStickerInfo?.getAnchorStickerBaseImg()

        if (dynamicStickerUrl.isNullOrEmpty()) {
            (ivDynamicSticker.drawable as? APNGDrawable)?.stop()
            ivDynamicSticker.setImageDrawable(null)
        } else {
            // The dynamic sticker plays once, with ARGB decoding like the voice animation.
            ivDynamicSticker.setLoopCount(1)
                .setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayStart(drawable: Drawable?) {
                        AppMethodBeat.i(101621)
                        super.onPlayStart(drawable)
                        ivDynamicSticker?.releaseAnimation()
                        AppMethodBeat.o(101621)
                    }
                })
                .setDecodeArgb(true)
                .loadString(dynamicStickerUrl)
        }

        if (staticStickerUrl.isNullOrEmpty()) {
            (ivStaticSticker.drawable as? APNGDrawable)?.stop()
            ivStaticSticker.setImageDrawable(null)
        } else {
            ivStaticSticker.loadString(staticStickerUrl)
        }
        AppMethodBeat.o(101635)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(101627)
        super.onDetachedFromWindow()
        // Safe calls allow for views not yet present; voiceDrawable stays cached, and
        // startVoicePlaying refuses to run until the panel is attached again.
        voice_playing?.releaseAnimation()
        ivDynamicSticker?.releaseAnimation()
        AppMethodBeat.o(101627)
    }
}
