/*
 * Configures the inherited video player once, when the view is built: muted, screen kept on, in a
 * texture-view container. It passes the player's prepared, error and completion callbacks on to an
 * optional videoListener, and reports an error as a completion. The initialized flag stops
 * setupPlayer from configuring twice. release clears that flag and removes the internal listener,
 * so setupPlayer can configure the player again afterwards. Detaching from the window releases the
 * player before the superclass handles the detach.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup.widget

import android.content.Context
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.YPPVideoView
import android.util.AttributeSet

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.common.widget.SimpleListener.SimpleVideoViewListener
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class LevelUpVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YPPVideoView(context, attrs, defStyleAttr) {

    /**
     * Guards setupPlayer. It turns true only after the listener is installed, and release sets it
     * back to false.
     */
    private var initialized: Boolean = false
    /**
     * Receives the events passed on by the internal listener, and null drops them. It is read each
     * time a callback fires, so it can be assigned after construction.
     */
    var videoListener: SimpleVideoViewListener? = null

    init {
        AppMethodBeat.i(76919)
        setupPlayer()
        AppMethodBeat.o(76919)
    }

    fun setupPlayer() {
        // When the dispatcher reports this call as supported, the whole setup is skipped,
        // including the AppMethodBeat pair.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5109, 0).isSupported) {
            return
        }
        AppMethodBeat.i(76914)
        // A repeated call while configured returns early, and it still closes the AppMethodBeat
        // entry opened just above.
        if (initialized) {
            AppMethodBeat.o(76914)
            return
        }
        val options = MediaPlayer.MediaPlayerOptions()
        options.mediaPlayerMode = 2
        options.videoDecodeMode = 2
        options.externalRenderMode = 1
        options.isUseNewPrivateMediaPlayerCore = true
        options.enableAsyncDNSResolver = false
        options.isVideoOpaque = false
        options.backupDir = "/sdcard/YPPMediaPlayer"
        setScreenOn(true)
        initialize(options, TEXTUREVIEW_CONTAINER, false)
        setVideoScalingMode(2)
        setMute(true)
        setVideoMaskMode(1)
        // The anonymous listener reads the outer videoListener on every callback, so it never
        // keeps an outdated reference.
        setListener(object : SimpleVideoViewListener() {

            override fun onPrepared() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5108, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(76906)
                videoListener?.onPrepared()
                AppMethodBeat.o(76906)
            }

            override fun onError(what: Int, extra: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(what, extra), this, false, 5108, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(76909)
                LogUtil.i(
                    "[LevelUpVideoView][onError] what:" + what
                            + " extra:" + extra
                )
                // An error ends playback the same way as completion
                videoListener?.onCompletion()
                AppMethodBeat.o(76909)
            }

            override fun onCompletion() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5108, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(76908)
                videoListener?.onCompletion()
                AppMethodBeat.o(76908)
            }
        })
        // Set last, so if any call above throws, the view stays unconfigured and a later
        // setupPlayer call starts over.
        initialized = true
        AppMethodBeat.o(76914)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5109, 2).isSupported) {
            return
        }
        AppMethodBeat.i(76917)
        // The player is released before the superclass handles the detach.
        release()
        super.onDetachedFromWindow()
        AppMethodBeat.o(76917)
    }

    override fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5109, 1).isSupported) {
            return
        }
        AppMethodBeat.i(76916)
        LogUtil.i("[LevelUpVideoView] release")
        // Clearing the flag lets a later setupPlayer call rebuild the options and the listener.
        initialized = false
        // Removing the listener first stops further player events from reaching videoListener
        // during and after teardown.
        setListener(null)
        super.release()
        AppMethodBeat.o(76916)
    }
}
