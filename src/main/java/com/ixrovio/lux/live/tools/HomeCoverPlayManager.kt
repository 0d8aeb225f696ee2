/*
 * Keeps a pool of exactly two VideoCoverSinglePlay players and uses it as a queue. Each play takes
 * the head with removeAt(0) and appends that player back at the tail, so the player used less
 * recently is recycled next. playItemCover routes by whether the room is video and whether
 * homeItemType is 108; the 108 variants stop every player before playing. Containers start at
 * alpha 0 and fade in over 350ms, and video waits for its first frame before fading in.
 */
package com.ixrovio.lux.live.tools

import android.view.ViewGroup
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

object HomeCoverPlayManager {

    /**
     * List order is the recycle order, and its size stays at two only while each removeAt(0) is
     * matched by an add; removeAt(0) needs a non-empty list.
     */
    private val coverPlayList = ArrayList<VideoCoverSinglePlay>()

    init {
        AppMethodBeat.i(79716)
        coverPlayList.add(VideoCoverSinglePlay())
        coverPlayList.add(VideoCoverSinglePlay())
        AppMethodBeat.o(79716)
    }

    /**
     * A player counts as playing if either its video or its audio is playing.
     */
    private val VideoCoverSinglePlay.isPlaying: Boolean
        get() {
            return isPlaying() || isAudioPlaying()
        }

    fun hasPlayingCover(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11754, 6)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(79705)
        var temp: VideoCoverSinglePlay
        // Returns true at the first playing player, otherwise false after checking both.
        coverPlayList.let {
            for (i in it) {
                temp = i
                if (temp.isPlaying) {
                    AppMethodBeat.o(79705)
                    return true
                }
            }
        }
        AppMethodBeat.o(79705)
        return false
    }

    private fun fadeInCover(coverContainer: FrameLayout?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(coverContainer), this, false, 11754, 9).isSupported) {
            return
        }
        AppMethodBeat.i(79712)
        coverContainer?.run {
            animate()
                ?.alpha(1f)
                ?.setDuration(350)
                ?.start()
        }
        AppMethodBeat.o(79712)
    }

    fun playItemCover(homeItemInfo: HomeItemInfo?, itemView: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(homeItemInfo, itemView), this, false, 11754, 0).isSupported) {
            return
        }
        AppMethodBeat.i(79688)
        homeItemInfo?.run {
            // Missing room info is treated as not video, so it falls into the normal-cover path.
            val isVideo = homeSimpleRoomInfo?.liveRoomInfoVO?.isVideo() ?: false
            val videoContainer = itemView?.findViewById<FrameLayout>(R.id.llVideoCover)
            if (isVideo){
                // Video paths look up llVideoCover here, while non-video paths receive the whole
                // itemView and find their views later.
                if (homeItemType != 108) {
                    playVideoCover(homeItemInfo, videoContainer)
                    AppMethodBeat.o(79688)
                    return
                }
                playVideoExclusive(homeItemInfo, videoContainer)
            } else {
                if (homeItemType != 108) {
                    playNormalCover(homeItemInfo, itemView)
                    AppMethodBeat.o(79688)
                    return
                }
                playExclusiveCover(homeItemInfo, itemView)
            }
        }
        AppMethodBeat.o(79688)
    }

    /**
     * 播放普通封面（非视频直播间）
     */
    fun playNormalCover(homeItemInfo: HomeItemInfo, itemView: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(homeItemInfo, itemView), this, false, 11754, 1).isSupported) {
            return
        }
        AppMethodBeat.i(79690)
        // With the list [A, B], A is removed and B becomes nextPlay. If A already plays audio for
        // this item, it is only moved back, giving [B, A]. Otherwise A is stopped, B's cover view
        // is handed to A's stopCoverPlay, and A is re-registered, also ending at [B, A].
        val playTools = coverPlayList.removeAt(0)
        val nextPlay = if (coverPlayList.isNotEmpty()){
            coverPlayList[0]
        } else null
        if (playTools.isAudioPlayingFor(homeItemInfo)){ // 音频正在播放
            coverPlayList.add(playTools)
        } else { // 否则回收资源
            playTools.stopCoverPlay(false, nextPlay?.getCoverView())
            registerCoverPlayer(homeItemInfo, itemView, playTools)
        }
        AppMethodBeat.o(79690)
    }

    /**
     * 播放专属封面（非视频直播间）
     */
    private fun playExclusiveCover(homeItemInfo: HomeItemInfo, itemView: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(homeItemInfo, itemView), this, false, 11754, 2).isSupported) {
            return
        }
        AppMethodBeat.i(79692)
        // Stopping both players first means only this exclusive cover is left running before the
        // normal rotation is applied.
        stopAllCovers()
        playNormalCover(homeItemInfo, itemView)
        AppMethodBeat.o(79692)
    }

    /**
     * 为住播放视频直播间屏保
     */
    private fun playVideoCover(homeItemInfo: HomeItemInfo, videoContains: FrameLayout?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(homeItemInfo, videoContains), this, false, 11754, 4).isSupported) {
            return
        }
        AppMethodBeat.i(79697)
        val tools = coverPlayList.removeAt(0)
        // If the head player already plays this item, it is moved to the tail without restarting.
        if (tools.isPlayingFor(homeItemInfo, 2)){ // 视频正在播放
            coverPlayList.add(tools)
        } else { // 否则回收资源
            // Unlike the audio path, no cover view is handed over when stopping.
            tools.stopCoverPlay(false, null)
            startPlayVideo(homeItemInfo, videoContains, tools)
        }
        AppMethodBeat.o(79697)
    }

    private fun startPlayVideo(homeItemInfo: HomeItemInfo, videoContains: FrameLayout?, tools: VideoCoverSinglePlay) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(homeItemInfo, videoContains, tools), this, false, 11754, 7).isSupported) {
            return
        }
        AppMethodBeat.i(79708)
        // The container is hidden until the player reports its first frame; the callback then
        // fades it in, so no blank frame is shown.
        videoContains?.alpha = 0f
        tools.firstFrameCallback = {
            fadeInCover(videoContains)
        }
        tools.initView(videoContains)
        tools.startPlayer(homeItemInfo)
        // The started player goes to the tail, ending as the most recently used.
        coverPlayList.add(tools)
        AppMethodBeat.o(79708)
    }

    /**
     * 播放视频专属
     */
    private fun playVideoExclusive(homeItemInfo: HomeItemInfo, videoContainer: FrameLayout?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(homeItemInfo, videoContainer), this, false, 11754, 3).isSupported) {
            return
        }
        AppMethodBeat.i(79695)
        stopAllCovers()
        playVideoCover(homeItemInfo, videoContainer)
        AppMethodBeat.o(79695)
    }

    /**
     * Forwards isRecycle to every player, and the players stay in the pool.
     */
    fun stopAllCovers(isRecycle: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isRecycle), this, false, 11754, 5).isSupported) {
            return
        }
        AppMethodBeat.i(79700)
        coverPlayList.let {
            for (i in it) {
                i.stopCoverPlay(isRecycle, null)
            }
        }
        AppMethodBeat.o(79700)
    }

    private fun registerCoverPlayer(
        homeItemInfo: HomeItemInfo,
        itemView: ViewGroup?,
        tools: VideoCoverSinglePlay
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(homeItemInfo, itemView, tools), this, false, 11754, 8).isSupported) {
            return
        }
        AppMethodBeat.i(79710)
        val videoContainer = itemView?.findViewById<FrameLayout>(R.id.llVideoCover)
        val ivLiveCover = itemView?.findViewById<YppImageView>(R.id.ivLiveCover)
        // Unlike video, the fade starts right away instead of waiting for a first frame.
        videoContainer?.alpha = 0f
        fadeInCover(videoContainer)
        tools.startPlayAudio(homeItemInfo, videoContainer)
        // The stored cover view is what a later playNormalCover passes as nextPlay's cover when it
        // stops the other player.
        tools.setCoverView(ivLiveCover)
        coverPlayList.add(tools)
        AppMethodBeat.o(79710)
    }
}
