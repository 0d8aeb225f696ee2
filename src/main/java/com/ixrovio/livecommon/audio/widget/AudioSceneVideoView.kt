/*
 * Video view for a room's animated background that sets up its player muted, with the screen kept
 * on, and forwards playback events to videoListener. Setup runs from init and can run again after
 * release clears the initialized flag. Errors are logged and reported to the listener as
 * completion.
 */
package com.ixrovio.livecommon.audio.widget

import android.content.Context
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.YPPVideoView
import android.util.AttributeSet
import com.ixrovio.livecommon.common.widget.SimpleListener
import com.velvatra.util.log.LogUtil

/**
 * description： 房间内动态背景视频
 */
open class AudioSceneVideoView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YPPVideoView(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    init {
        setupPlayer()
    }

    var videoListener: SimpleListener.SimpleVideoViewListener? = null

    private var initialized = false
    /**
     * Returns early while initialized is set. Otherwise it builds the player options, initializes
     * a texture-view container, mutes playback and installs a listener that reads videoListener
     * only when an event fires, so a listener assigned after setup still gets events.
     */
    fun setupPlayer() {
        if (initialized) {
            return
        }
        val mediaPlayerOption = MediaPlayer.MediaPlayerOptions()
        mediaPlayerOption.mediaPlayerMode = 2
        mediaPlayerOption.videoDecodeMode = 2
        mediaPlayerOption.externalRenderMode = 1
        mediaPlayerOption.isUseNewPrivateMediaPlayerCore = true
        mediaPlayerOption.enableAsyncDNSResolver = false
        mediaPlayerOption.isVideoOpaque = false
        mediaPlayerOption.backupDir = "/sdcard/YPPMediaPlayer"
        setScreenOn(true)
        initialize(mediaPlayerOption, YPPVideoView.TEXTUREVIEW_CONTAINER, false)
        setVideoScalingMode(2)
        setMute(true)
        setListener(
            object : SimpleListener.SimpleVideoViewListener() {
                override fun onPrepared() {
                    videoListener?.onPrepared()
                }

                override fun onCompletion() {
                    videoListener?.onCompletion()
                }

                // Reported as onCompletion, so a failed video and a finished one reach the caller
                // through the same path.
                override fun onError(what: Int, extra: Int) {
                    LogUtil.i("[LiveVoiceScene][AudioSceneVideoView][onError] what:$what extra:$extra")
                    videoListener?.onCompletion()
                }
            }
        )
        initialized = true
    }

    /**
     * Clears the flag and detaches the listener before the player is released, so setupPlayer can
     * build it again.
     */
    override fun release() {
        LogUtil.i("[LiveVoiceScene][AudioSceneVideoView] release")
        initialized = false
        setListener(null)
        super.release()
    }
}
