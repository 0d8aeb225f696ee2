/*
 * Shows a launch splash ad as either an image or a video and reports how it ended through one
 * listener callback that takes an integer result type. showImage displays the image, counts down
 * showTime seconds and then reports 3. showVideo takes a player from the shared pool and embeds
 * its view in the video container. It reports 0 when playback completes, 1 on an error, or 2 after
 * a countdown that starts when the state listener sees completion. The videoShowing flag limits
 * pause, resume and release to the time after showVideo, and the listener must be registered
 * first, because results are dropped while it is null.
 */
package com.ixrovio.launch

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.getTopMargin
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.IVodListener
import com.velvatra.superplayer.PlayerUtils
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPVodPlayerPool
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.log.LogUtil

class LaunchADView : FrameLayout {
    /**
     * Receives every result code, from both countdowns and player callbacks; a result that fires
     * while this is unset is lost.
     */
    private var listener: OnLaunchViewListener? = null

    /**
     * Set true by showVideo and cleared only by releasePlayer; while false, pauseVideo,
     * resumeVideo and releasePlayer return without touching the player.
     */
    private var videoShowing = false

    /**
     * Assigned from the pool in showVideo and set back to null by the onStopped callback, so every
     * access goes through a null-safe call.
     */
    private var player: YPPSuperPlayer? = null

    interface OnLaunchViewListener {
        fun onLaunchResult(type: Int)
    }

    /**
     * Both constructors inflate the same layout into this view and set the bottom logo from the
     * drawable id that getIntSetting returns for launch_logo.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.launch_ad_view, this)
        (findViewById<View>(R.id.LaunchAdBottom) as ImageView).setImageResource(ProjectConfigServiceImpl.getIntSetting(R.drawable.launch_logo))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.launch_ad_view, this)
        (findViewById<View>(R.id.LaunchAdBottom) as ImageView).setImageResource(ProjectConfigServiceImpl.getIntSetting(R.drawable.launch_logo))
    }

    /**
     * Only in full-screen mode, the jump button moves below the status bar when the bar is at
     * least as tall as its current top margin. For example, a 72px bar with a 40px margin gives 72
     * plus dp2px(5); a 30px bar keeps the 40px margin.
     */
    private fun adjustJumpButtonPosition() {
        if (LuxScreenUtil.isFullScreen(this)) {
            val statusBarHeight = LuxStatusBarHelper.getStatusBarHeight(context)
            val jumpWidth = getTopMargin(findViewById(R.id.launchAdJump))
            findViewById<View>(R.id.launchAdJump).setTopMargin(if (statusBarHeight >= jumpWidth) statusBarHeight + LuxScreenUtil.dp2px(5f) else jumpWidth)
        }
    }

    /**
     * Each step posts itself again after 1000 ms with one second fewer and reports type once the
     * count drops below 1. With second set to 3, the report comes about three seconds later; with
     * 0 or a negative count, it comes at once.
     */
    private fun countdown(second: Long, type: Int) {
        if (second < 1) {
            listener?.onLaunchResult(type)
            return
        }
        // Counts down once per second until the listener is notified
        postDelayed(
                {
                    val leftSecond = second - 1
                    countdown(leftSecond, type)
                },
                1000)
    }

    fun releasePlayer() {
        if (!videoShowing) {
            return
        }
        player?.stop(true)
        PlayerPoolUtil.removeFromPool(player)
        videoShowing = false
    }

    fun pauseVideo() {
        if (!videoShowing) {
            return
        }
        player?.pause()
    }

    fun resumeVideo() {
        if (!videoShowing) {
            return
        }
        player?.resume()
    }

    /**
     * Loads imageUrl when it is non-empty; for null or empty it falls back to the bundled splash
     * button drawable.
     */
    fun showButtonImage(imageUrl: String?) {
        val button = findViewById<View>(R.id.launchAdBntImage) as YppImageView
        button.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(imageUrl)) {
            (findViewById<View>(R.id.launchAdBntImage) as YppImageView).loadString(imageUrl)
        } else {
            (findViewById<View>(R.id.launchAdBntImage) as YppImageView).loadResourceId(R.drawable.homepage_container_splash_btn)
        }
    }

    fun showImage(imageUrl: String, showTime: Long) {
        (findViewById<View>(R.id.launchAdImage) as YppImageView).visibility = View.VISIBLE
        (findViewById<View>(R.id.launchAdVideo) as FrameLayout).visibility = View.GONE
        // Detaches any video view left from an earlier showVideo so it leaves the hierarchy along
        // with the hidden container.
        PlayerUtils.removeFromParent(player?.getVideoView())
        (findViewById<View>(R.id.launchAdImage) as YppImageView)
            .setPlaceholderRes(R.drawable.white_drawable).setFade(true).setFadeTime(300).loadString(imageUrl)
        adjustJumpButtonPosition()
        countdown(showTime, 3)
    }

    fun showVideo(source: String) {
        LogUtil.debug(TAG, "LaunchADView, showVideo, url:$source")
        videoShowing = true
        (findViewById<View>(R.id.launchAdVideo) as FrameLayout).visibility = View.VISIBLE
        (findViewById<View>(R.id.launchAdImage) as YppImageView).visibility = View.GONE
        player = YPPVodPlayerPool.INSTANCE.acquireSuperPlayer()
        val videoView = player?.getVideoView()
        videoView?.setBackgroundResource(com.ixrovio.streaming.R.color.transparent)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // A View can have only one parent, so the pooled view is detached from any earlier parent
        // before it is added here.
        PlayerUtils.removeFromParent(videoView)
        (findViewById<View>(R.id.launchAdVideo) as FrameLayout).addView(
                videoView, params)
        player?.addVodListener(
                object : IVodListener {
                    override fun onPause() {}
                    override fun onResume() {}
                    override fun onCompletion() {
                        listener?.onLaunchResult(0)
                    }

                    override fun onProgress(
                            playProgress: Int, bufferProgress: Int, totalDuration: Int) {
                    }
                })
        player?.setPlayerStateListener(
                object : IPlayerStateListener {
                    override fun onStarted() {}
                    override fun onPrepared() {}
                    override fun onCompleted() {
                        adjustJumpButtonPosition()
                        // The player's duration is counted down one unit per second before
                        // reporting 2; it falls back to 0, which reports at once, if the player is
                        // already null.
                        countdown(player?.getDuration()?.toLong() ?: 0L, 2)
                    }

                    override fun onPaused() {}
                    override fun onError(code: Int, msg: String) {
                        listener?.onLaunchResult(1)
                    }

                    // Stops the player, removes it from the pool and drops the reference;
                    // videoShowing is left unchanged here.
                    override fun onStopped() {
                        super.onStopped()
                        if (player != null) {
                            player!!.stop(true)
                        }
                        PlayerPoolUtil.removeFromPool(player)
                        player = null
                    }
                })
        player?.play(source)
    }

    fun setOnAdClickListener(listener: View.OnClickListener) {
        if ((findViewById<View>(R.id.launchAdBntImage) as YppImageView?) != null)
            (findViewById<View>(R.id.launchAdBntImage) as YppImageView).setOnClickListener(listener)
    }

    fun setOnJumpClickListener(listener: View.OnClickListener) {
        (findViewById<View>(R.id.launchAdJump) as TextView).setOnClickListener(listener)
    }

    fun setOnLaunchADListener(listener: OnLaunchViewListener) {
        this.listener = listener
    }

    companion object {
        private const val TAG = "LaunchADView"
    }
}
