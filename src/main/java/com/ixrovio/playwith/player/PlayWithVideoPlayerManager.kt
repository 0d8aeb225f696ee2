/*
 * Manages one shared video player for the play-with feature and switches it between a live-stream
 * player (scene 0) and an on-demand player (scene 1), each taken from its own pool under the tag
 * playWithVideoPlayer. Each start call first gets a player of the right scene, then moves its
 * video view into the given container. It mutes that player while PlayWithAudioPlayerManager
 * reports playing, and then starts playback. Two private listeners, attached when a player is
 * acquired, turn player events into calls on the optional PlayWithPlayerCallback, and the
 * on-demand completion handler restarts playback so videos loop. The player and callback fields
 * are global state shared by all callers, and the stop methods hand the player back to its pool
 * and clear the reference.
 */
package com.ixrovio.playwith.player

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ixrovio.baselive.utils.CommonUtils
import com.velvatra.superplayer.AbsIPlayerStateListener
import com.velvatra.superplayer.IVodListener
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPVodPlayerPool
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.log.LogUtil

object PlayWithVideoPlayerManager {
    private val TAG = PlayWithVideoPlayerManager::class.simpleName

    /**
     * The one player held right now, whose scene value tells which pool it came from; it is null
     * after either stop method and is replaced by the getters when the requested scene differs.
     */
    var player: YPPSuperPlayer? = null

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface PlayWithPlayerCallback {
        fun onPlaying() {}
        fun onStop() {}
        fun onPause() {}
        fun onCompletion() {}
        fun onError() {}
    }


    /**
     * A single listener slot: setting it replaces any earlier listener, and while it is null all
     * notifications are silently dropped.
     */
    var callback: PlayWithPlayerCallback? = null

    fun getLivePlayer(): YPPSuperPlayer? {
        LogUtil.log("$TAG getLivePlayer:${player} " + " scene:" + player?.scene + "  ")

        // scene 0: live player
        if (player == null
            || player?.scene != 0) {
            // A held player of the wrong scene, for example a VOD player (scene 1) when live is
            // requested, is returned to the pool and dropped before a live one is acquired; a held
            // live player is returned unchanged.
            if (player == null || player?.scene != 0) {
                PlayerPoolUtil.removeFromPool(player, "playWithVideoPlayer")
                player = null
            }

            player?.clearListeners()
            player?.suspend()
            // Listeners are attached only on a fresh acquisition, so a reused player keeps the
            // ones it already has and never gets them twice.
            val foregroundPlayer = YPPLivePlayerPool.getInstance()
                .acquireSuperPlayerWithTag("playWithVideoPlayer")
            player = foregroundPlayer
            player?.addVodListener(vodListener)
            player?.setPlayerStateListener(videoPlayerBaseListener)
        }

        return player
    }

    fun getVodPlayer(): YPPSuperPlayer? {
        LogUtil.log("$TAG getVodPlayer:${player} " + " scene:" + player?.scene + "  ")
        // scene 1: vod player
        if (player == null
            || player?.scene != 1) {
            // Same switch as in getLivePlayer, but checking for scene 1 and acquiring from the VOD
            // pool.
            if (player == null || player?.scene != 1) {
                PlayerPoolUtil.removeFromPool(player, "playWithVideoPlayer")
                player = null
            }

            player?.clearListeners()
            player?.suspend()
            val foregroundPlayer = YPPVodPlayerPool.getInstance()
                .acquireSuperPlayerWithTag("playWithVideoPlayer")
            player = foregroundPlayer
            player?.addVodListener(vodListener)
            player?.setPlayerStateListener(videoPlayerBaseListener)
        }

        return player
    }

    /**
     * Must run after a getter has set player, or the stop and the view removal act on null; the
     * view is added only when removeFromParent returns true, and otherwise the container is left
     * unchanged.
     */
    fun initView(videoContains: ViewGroup?) {
        if (videoContains != null) {
            LogUtil.log("$TAG initView  ")
            player?.stop(true)
            if (CommonUtils.removeFromParent(player?.videoView)) {
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                layoutParams.gravity = Gravity.CENTER
                videoContains.addView(player?.videoView, layoutParams)
            }

        }
    }

    fun startPlayVideo(videoUrl: String?, containerView: ViewGroup) {
        LogUtil.log("$TAG startPlayVideo... videoUrl:$videoUrl")
        // A null or empty URL returns before any player is acquired, so the current player stays
        // untouched.
        if (videoUrl.isNullOrEmpty()) {
            return
        }

        getVodPlayer()
        initView(containerView)
        // Starting muted keeps the video silent while the audio manager plays; it is not unmuted
        // here when audio stops, and only muteVideoPlayer changes that state.
        if (PlayWithAudioPlayerManager.isPlaying()) {
            player?.mute(true)
        }
        player?.play(videoUrl, 3, true)
    }

    fun startPlayLive(pullStreamUrl: String?, containerView: ViewGroup) {
        LogUtil.log("$TAG startPlayLive... pullStreamUrl:$pullStreamUrl")
        if (pullStreamUrl.isNullOrEmpty()) {
            return
        }

        getLivePlayer()
        initView(containerView)
        if (PlayWithAudioPlayerManager.isPlaying()) {
            player?.mute(true)
        }
        player?.play(pullStreamUrl, 2, true)
    }

    fun stopVideoPlay() {
        LogUtil.log("$TAG stopVideoPlay... ")
        // When the pool does not take the player back, this manager's listeners are detached by
        // hand so the object stops reporting into callback; in both cases the reference is
        // cleared.
        if (!PlayerPoolUtil.removeFromPool(player, "playWithVideoPlayer")) {
            player?.removeVodListener(vodListener)
            player?.removePlayerStateListener(videoPlayerBaseListener)
        }
        player = null
    }

    /**
     * Same as stopVideoPlay, but it fires onStop first, while player still refers to the instance
     * being stopped.
     */
    fun stopVideoPlayAndNotify() {
        LogUtil.log("$TAG stopVideoPlay... ")
        callback?.onStop()
        if (!PlayerPoolUtil.removeFromPool(player, "playWithVideoPlayer")) {
            player?.removeVodListener(vodListener)
            player?.removePlayerStateListener(videoPlayerBaseListener)
        }
        player = null
    }

    private val vodListener: IVodListener = object : IVodListener {
        override fun onProgress(playProgress: Int, bufferProgress: Int, totalDuration: Int) {
            LogUtil.log("$TAG video onProgress... ")
        }

        // Loops the video by seeking to zero and reloading before it reports completion, so
        // onCompletion fires once for each pass.
        override fun onCompletion() {
            LogUtil.log("$TAG video onCompletion... ")
            //   循环播放
            player?.seek(0)
            player?.reload()
            callback?.onCompletion()
        }

        override fun onPause() {
            LogUtil.log("$TAG video onPause... ")
            callback?.onPause()
        }

        override fun onResume() {
            LogUtil.log("$TAG video onResume... ")
        }
    }

    private val videoPlayerBaseListener: AbsIPlayerStateListener =
        object : AbsIPlayerStateListener() {
            // Together with onPlaying below, one start can call callback.onPlaying twice, so
            // implementations should tolerate repeated calls.
            override fun onFirstFrameRender() {
                super.onFirstFrameRender()
                LogUtil.log("$TAG video onFirstFrameRender... ")
                callback?.onPlaying()
            }

            override fun onError(code: Int, msg: String) {
                LogUtil.log("$TAG video  onError... code:$code msg:$msg ")
                callback?.onError()
            }

            override fun onIdle() {
                LogUtil.log("$TAG video  onIdle... ")
            }

            override fun onLoading() {
                LogUtil.log("$TAG video  onLoading... ")
            }

            override fun onPlaying() {
                LogUtil.log("$TAG video  onPlaying... ")
                callback?.onPlaying()
            }

            override fun onPreparing() {
                LogUtil.log("$TAG video  onPreparing... ")
            }
        }

    /**
     * Does nothing when no player is held, and the mute state is not remembered for a player
     * acquired later.
     */
    fun muteVideoPlayer(mute: Boolean) {
        LogUtil.log("$TAG muteVideoPlayer...  mute:$mute ")
        player?.mute(mute)
    }
}
