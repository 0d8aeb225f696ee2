/*
 * Shows the audio-room scene on a home list cover: a background image, the anchor's avatar and a
 * sonic-wave image, all YppImageView children inflated from one layout. Child views are looked up
 * once through getCachedView and then reused. bindRoomInfo either loads all three images from the
 * item's cover and anchor info or hides them. clearCover drops their drawables and hides them.
 * isVoiceVisible reports whether the wave image is both visible and animating.
 */
package com.ixrovio.lux.widget.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.load.Option
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * 语聊包装类
 */
class AudioCover @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Maps a view id to the child found for it; the map is created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.llux_audio_cover, this)
    }

    /**
     * A stored null counts as a miss, so an id with no matching child is searched again on every
     * call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val cached = viewCache?.get(id)
        return if (cached == null) {
            findViewById<View>(id)
                .also {
                    viewCache?.put(id, it)
                }
        } else {
            cached
        }
    }

    val isVoiceVisible: Boolean
        get() = getCachedView(R.id.ivAudioSceneVoice)?.let { it as YppImageView }?.let {
            it.isAnimating && it.visibility == View.VISIBLE
        } ?: false

    fun bindRoomInfo(homeItemInfo: HomeItemInfo) {
        // Nothing is loaded or hidden while the cover is detached from a window.
        if (!isAttachedToWindow) {
            return
        }
        val roomVO = homeItemInfo.homeSimpleRoomInfo
        val coverInfo = roomVO?.liveRoomInfoVO?.liveRoomCoverInfoVO
        val anchorInfo = roomVO?.liveRoomInfoVO?.liveRoomAnchorInfoVO
        // Only an upgradeStatus of exactly true shows the images; false, or any missing link in
        // the room, cover or anchor chain, takes the hiding branch. A missing URL loads an empty
        // string.
        if (coverInfo?.upgradeStatus == true) {
            getCachedView(R.id.ivAudioSceneAvtar)?.visibility = View.VISIBLE
            getCachedView(R.id.ivAudioSceneBg)?.visibility = View.VISIBLE
            getCachedView(R.id.ivAudioSceneVoice)?.visibility = View.VISIBLE
            (getCachedView(R.id.ivAudioSceneBg) as YppImageView?)?.loadString(
                coverInfo.upgradedCoverImgUrlOfVertical ?: ""
            )
            (getCachedView(R.id.ivAudioSceneAvtar) as YppImageView?)?.loadString(
                anchorInfo?.anchorAvatar ?: ""
            )
            (getCachedView(R.id.ivAudioSceneVoice) as YppImageView?)?.setDecodeArgb(true)
                ?.setOption(Option.memory<Long>("onlyUseFile"), System.currentTimeMillis())
                ?.loadString(coverInfo.sonicWaveImgUrl ?: "")
        } else {
            getCachedView(R.id.ivAudioSceneAvtar)?.visibility = View.GONE
            getCachedView(R.id.ivAudioSceneBg)?.visibility = View.GONE
            getCachedView(R.id.ivAudioSceneVoice)?.visibility = View.GONE
        }
    }

    /**
     * Drawables are cleared before hiding, so no previous image remains when the views are shown
     * again.
     */
    fun clearCover() {
        (getCachedView(R.id.ivAudioSceneBg) as YppImageView?)?.setImageDrawable(null)
        (getCachedView(R.id.ivAudioSceneAvtar) as YppImageView?)?.setImageDrawable(null)
        (getCachedView(R.id.ivAudioSceneVoice) as YppImageView?)?.setImageDrawable(null)
        getCachedView(R.id.ivAudioSceneAvtar)?.visibility = View.GONE
        getCachedView(R.id.ivAudioSceneBg)?.visibility = View.GONE
        getCachedView(R.id.ivAudioSceneVoice)?.visibility = View.GONE
    }
}
