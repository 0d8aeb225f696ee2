/*
 * Wraps one full-size YPPVideoView whose listener drives playback. applyConfig sets the source and
 * prepares it asynchronously, onPrepared starts playing, and onCompletion either rewinds for
 * another round or reports the end. playedTimes counts the finished rounds for the current config,
 * and each applyConfig resets it. Every callback reports playerType, which subclasses may
 * override.
 */
package com.velvatra.giftplayer

import android.content.Context
import android.slkmedia.mediaplayer.VideoViewListener
import android.slkmedia.mediaplayer.YPPVideoView
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Gift player on the YPP video view: plays config.url, repeating config.repeat times, and reports
 * prepared, completion and error to the listeners with its player type.
 */
open class YPPGiftViewWrap @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    protected open val playerType: Int
        get() = PlayerType.YPP

    private val videoView = YPPVideoView(context)
    private var config: PlayerConfig? = null
    private var playedTimes = 0
    private var onErrorListener: ((Int, Int, String) -> Unit)? = null
    private var onPreparedListener: ((Int) -> Unit)? = null
    private var onCompletionListener: ((Int) -> Unit)? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        videoView.setListener(object : VideoViewListener {
            override fun onPrepared() {
                onPreparedListener?.invoke(playerType)
                videoView.start()
            }

            override fun onCompletion() {
                playedTimes++
                val repeat = config?.repeat ?: 1
                // A repeat of 0 or less loops forever. With repeat 3, rounds 1 and 2 restart and
                // completion is reported after the third. A missing config counts as a single
                // round.
                if (repeat <= 0 || playedTimes < repeat) {
                    videoView.seekTo(0)
                    videoView.start()
                } else {
                    onCompletionListener?.invoke(playerType)
                }
            }

            override fun onError(what: Int, extra: Int) {
                // The message text is fixed; only what and extra vary.
                onErrorListener?.invoke(what, extra, "ypp player error")
            }
        })
    }

    fun applyConfig(config: PlayerConfig) {
        this.config = config
        playedTimes = 0
        videoView.setDataSource(config.url, 0)
        videoView.prepareAsync()
    }

    fun isPlaying(): Boolean = videoView.isPlaying()

    fun stop(blackDisplay: Boolean) {
        videoView.stop(blackDisplay)
    }

    fun release() {
        videoView.release()
    }

    fun setOnErrorListener(listener: ((Int, Int, String) -> Unit)?) {
        onErrorListener = listener
    }

    fun setOnPreparedListener(listener: ((Int) -> Unit)?) {
        onPreparedListener = listener
    }

    fun setOnCompletionListener(listener: ((Int) -> Unit)?) {
        onCompletionListener = listener
    }
}
