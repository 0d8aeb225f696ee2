/*
 * Shows the anchor panel in the header, with its own layout inflated and its contents filled by
 * callers. updateAnchor sets the avatar, name, id and fans flag, wires the click event and moves
 * the name to fit an optional avatar frame. updateSticker shows or clears a dynamic sticker and a
 * static sticker independently of each other.
 */
package com.ixrovio.streaming.screen.room.container.headercontainer.toppanel

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.FansMaterialProvider
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveStickerInfo
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.streaming.R
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.dp
import kotlinx.android.synthetic.main.screen_panel_anchor.view.*

class ScreenAnchorPanelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The layout is attached here, so its child views exist before any update call.
    init {
        View.inflate(context, R.layout.screen_panel_anchor, this)
    }

    fun updateAnchor(avatar: String,
                     avatarFrame: String,
                     name: String,
                     id: String,
                     medalCode: String?) {
        ivAnchorAvatar.setCircleType(1).loadString(avatar)
        tvAnchorName.text = name
        tvAnchorID.text = id
        // fans flag: the medal label whose level matches the current fans club level
        ivAnchorFansFlag.loadString(FansMaterialProvider.instance.findByMedalCode(medalCode)?.labels?.firstOrNull {
            // Levels are compared as strings, so a club level of 3 picks the label whose level
            // renders as "3". A null label level becomes "null" and never matches, and with no
            // match the flag is given null.
            LiveRepository.instanceLazy.fansClubInfo?.level.intOrZero().toString() == it?.level.toString()
        }?.label)
        // Each call replaces the click listener, and a click posts a user-click event carrying
        // LiveUserManager's liveUid.
        setOnClickListener {
            LiveHelper.postEvent(LiveEvent.UserClickEvent(LiveUserManager.getInstance().liveUid, true))

        }
        val lp = tvAnchorName.layoutParams as ConstraintLayout.LayoutParams
        // Detaching before the check lets a later call with an empty frame drop a frame that an
        // earlier call added.
        XxqAvatarDecorationView.detachFrom(ivAnchorAvatar)
        if (!TextUtils.isEmpty(avatarFrame)) {
            // The name starts 48dp in when there is a frame and 40dp in without one, which leaves
            // room for the frame.
            lp.marginStart = 48f.dp
            XxqAvatarDecorationView.createFor(ivAnchorAvatar).loadString(avatarFrame)
        } else {
            lp.marginStart = 40f.dp
        }
        // Reassigning the params applies the changed margin.
        tvAnchorName.layoutParams = lp
    }

    fun updateSticker(liveStickerInfo: LiveStickerInfo?) {
        kotlin.run {
            val dynamic = liveStickerInfo?.getAnchorStickerEffects()
            val static = liveStickerInfo?.getAnchorStickerBaseImg()
            // A null sticker info or an empty path clears the image, and any running APNG
            // animation is stopped first.
            if (dynamic.isNullOrEmpty()) {
                (ivDynamicSticker.getDrawable() as? APNGDrawable)?.stop()
                ivDynamicSticker.setImageDrawable(null)

            } else {
                // The dynamic sticker plays once with ARGB decoding, and releaseAnimation is
                // called as soon as playback starts.
                ivDynamicSticker
                        .setLoopCount(1)
                        .setPlayListener(object : DrawablePlayListener() {
                            override fun onPlayStart(drawable: Drawable?) {
                                super.onPlayStart(drawable)
                                ivDynamicSticker?.releaseAnimation()
                            }
                        })
                        .setDecodeArgb(true)
                        .loadString(dynamic)
            }
            if (static.isNullOrEmpty()) {
                (ivStaticSticker.getDrawable() as? APNGDrawable)?.stop()
                ivStaticSticker.setImageDrawable(null)
            } else {
                ivStaticSticker.loadString(static)
            }
        }
    }
}
