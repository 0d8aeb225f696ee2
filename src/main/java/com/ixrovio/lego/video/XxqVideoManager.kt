/*
 * Ties a YPPSuperPlayer to a set of views and keeps both in step through one integer state held in
 * stateLiveData, with 0 stopped, 1 loading, 2 playing, 3 paused and 4 error. Player callbacks,
 * network changes, user clicks and seek gestures only call setState or the play, pause and stop
 * methods, and the single observer set up in init redraws the views for each state. Network loss
 * is handled by scheduling networkCheckRunnable, which shows the error view and pauses. Call
 * bindViews (and initLoadingIndicator if needed) before playUrl so the views exist, and call
 * release when done.
 */
package com.ixrovio.lego.video

import android.app.Dialog
import android.content.DialogInterface
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ixrovio.lego.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.util.LegoCommonUtils
import com.ixrovio.lego.util.LegoDateUtils
import com.ixrovio.lego.util.XxqTimeUtils
import com.ixrovio.lego.util.isMainThread
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.IVodListener
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.base.NetworkUtils
import org.greenrobot.eventbus.EventBus

/**
 * Description : 视频播放管理
 */
public class XxqVideoManager(val activity: FragmentActivity) {

    /**
     * Built by initPlayer during construction, so the non-null assertions in updateDuration and
     * the seek listener hold unless playback starts before init finishes.
     */
    var player: YPPSuperPlayer? = null

    private var looping: Boolean = true
    /**
     * Read only by refreshNetworkState, which shows the mobile-data tip only when this is exactly
     * true.
     */
    private var playerVisible: Boolean? = true
    private var currentDurationReverse: Boolean = false
    private var defaultVisible: Boolean? = true
    /**
     * Set by playUrl when it has already shown the mobile-data toast, so the next
     * refreshNetworkState starts playback instead of showing the in-view tip; refreshNetworkState
     * always clears it again.
     */
    private var gprsTipShown: Boolean = false
    var completed: Boolean = false

    var videoContainer: FrameLayout? = null
    var firstFrame: ImageView? = null
    var playOrPauseView: TextView? = null
    var bigPauseView: TextView? = null
    /**
     * Can hold a Dialog, a YppImageView or any other View; showLoading and hideLoading pick their
     * behaviour by runtime type.
     */
    var loadingView: Any? = null
    var netErrorView: View? = null
    var gprsTipView: View? = null
    var playTimeView: TextView? = null
    var totalTimeView: TextView? = null
    var seekBar: AppCompatSeekBar? = null
    var progressBar: ProgressBar? = null
    var floatPlayTimeView: TextView? = null

    /**
     * Time of the last onCompleted callback, used to drop an onPrepared that arrives within 1500
     * ms of it.
     */
    var lastResumeTime: Long = 0L
    var rotateAnimation: RotateAnimation? = null

    val stateLiveData: MutableLiveData<Int?> = MutableLiveData()
    var stateChangeListener: OnStateChangeListener? = null

    /**
     * The no-argument Handler binds to the looper of the thread that first reads handler, which is
     * normally the main thread here because the state observer runs there.
     */
    private val handlerLazy = lazy { Handler() }
    val handler: Handler
        get() = handlerLazy.value

    /**
     * Null until the first setState on the main thread; callers compare it to 2 and 3, so a null
     * state never counts as playing or paused.
     */
    val state: Int? get() = stateLiveData.getValue()

    /**
     * Does nothing while connected; when offline it shows the error (an IPlayerErrorView also gets
     * a retry action that calls startPlayback and an EventBus NetErrorEvent), pauses playback and
     * hides the mobile-data tip.
     */
    val networkCheckRunnable = object : Runnable {
        override fun run() {
            if (!NetworkUtils.isConnected(activity)) {
                if (netErrorView is IPlayerErrorView) {
                    EventBus.getDefault().post(NetErrorEvent(true))
                    (netErrorView as IPlayerErrorView).setOnRetryPlayListener(ResumePlayerListener {
                        startPlayback()
                    })
                    (netErrorView as IPlayerErrorView).showError()
                } else {
                    netErrorView?.setVisibility(View.VISIBLE)
                }

                pausePlayer()
                gprsTipView?.setVisibility(View.GONE)
                Log.e(TAG, "onNetErrorState")
            }
        }
    }

    init {
        // Observing with the activity as lifecycle owner means state changes reach the views only
        // while the activity is at least started, and the observer is removed when it is
        // destroyed.
        stateLiveData.observe(activity, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                Log.e(TAG, "stateLD:${t}")
                when (t) {
                    0 -> {
                        hideLoading()
                        firstFrame?.setVisibility(View.VISIBLE)
                        seekBar?.setProgress(0)
                        playOrPauseView?.let {
                            IconFontUtils.applyIconFontRes(it, R.string.lego_font_pause)
                        }
                        bigPauseView?.setVisibility(View.VISIBLE)
                    }
                    1 -> {
                        showLoading()
                        playOrPauseView?.let {
                            IconFontUtils.applyIconFontRes(it, R.string.lego_font_pause)
                        }
                        bigPauseView?.setVisibility(View.GONE)
                        // If loading lasts 10 s with no hideLoading call, timeoutRunnable
                        // schedules a network check that runs 1 s later, so the error can appear
                        // about 11 s after loading began.
                        handler.postDelayed(timeoutRunnable, 10000)
                    }
                    2 -> {
                        netErrorView?.setVisibility(View.GONE)
                        gprsTipView?.setVisibility(View.GONE)
                        updateDuration()
                        hideLoading()
                        firstFrame?.setVisibility(View.GONE)
                        playOrPauseView?.let {
                            IconFontUtils.applyIconFontRes(it, R.string.lego_font_playing)
                        }
                        bigPauseView?.setVisibility(View.GONE)
                    }
                    3 -> {
                        hideLoading()
                        firstFrame?.setVisibility(View.GONE)
                        playOrPauseView?.let {
                            IconFontUtils.applyIconFontRes(it, R.string.lego_font_pause)
                        }
                        bigPauseView?.setVisibility(View.VISIBLE)
                    }
                    4 -> {
                        hideLoading()
                        // The error state does not show anything itself; it relies on
                        // networkCheckRunnable, which only reacts when the device is offline.
                        TaskUtil.post(networkCheckRunnable)
                    }
                }

                // The return exits onChanged, so a null state updates nothing further and never
                // reaches the listener; any other state is forwarded after the views have been
                // updated.
                stateChangeListener?.apply {
                    if (null == t) {
                        return
                    }

                    onStateChanged(t)
                }
            }
        })
        initPlayer()
    }

    /**
     * Declared after init; this is safe because the observer only fires on a later setState, by
     * which time every property initializer has run.
     */
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            scheduleNetworkCheck()
        }
    }

    private fun hideLoading() {
        when (loadingView) {
            is Dialog -> (loadingView as Dialog).dismiss()
            is YppImageView -> (loadingView as YppImageView).setVisibility(View.GONE)
            is View -> {
                (loadingView as View).clearAnimation()
                (loadingView as View).setVisibility(View.GONE)
            }
        }

        // Any stop of loading also cancels the pending 10 s timeout, so a finished load never
        // triggers the network check.
        handler.removeCallbacks(timeoutRunnable)
    }

    private fun updateDuration() {
        // Duration is read as float seconds; 12.5 s becomes 12500, which matches the millisecond
        // progress that updateProgress writes to the same bars.
        val player = player!!

        // getDuration() 单位为秒，进度单位为毫秒
        val duration = (player.getDuration() * 1000).toInt()
        seekBar?.setMax(duration)
        progressBar?.setMax(duration)
        totalTimeView?.setText(XxqTimeUtils.formatElapsedTime(duration.toLong()))
    }

    private fun initPlayer() {
        player = YPPSuperPlayer().apply {
            this.setScene(1)
        }
        player?.apply {
            setPlayerStateListener(object : IPlayerStateListener {
                override fun onPrepared() {
                    // Example: onCompleted at time 10000 and onPrepared at 11000 gives 1000 <
                    // 1500, so the loading state is not entered for a looping restart.
                    if (System.currentTimeMillis() - lastResumeTime < 1500) {
                        return  // 刚开始播放后的 prepared 回调忽略
                    }
                    setState(1)
                }

                override fun onStarted() {}

                override fun onPaused() {}

                override fun onStopped() {
                    super.onStopped()
                }

                override fun onCompleted() {
                    lastResumeTime = System.currentTimeMillis()
                    setState(2)
                }

                override fun onError(code: Int, msg: String) {
                    Log.e(TAG, "onError")
                    // While connected an error only pauses the player; with no connection the
                    // error view is left to the delayed network check.
                    if (NetworkUtils.isConnected(activity)) {
                        pausePlayer()
                    } else {
                        scheduleNetworkCheck()
                    }
                }
            })
            addVodListener(object : IVodListener {
                override fun onProgress(progress: Int, bufferProgress: Int, totalDuration: Int) {
                    updateProgress(progress)
                }

                override fun onPause() {}

                override fun onResume() {}

                override fun onCompletion() {
                    completed = true
                    // On completion the player either starts again from 0 when looping or resets
                    // the progress to 0 and moves to the stopped state.
                    if (!NetworkUtils.isConnected(activity)) {
                        scheduleNetworkCheck()
                    }
                    if (looping) {
                        player?.seek(0)
                        player?.reload()
                    } else {
                        updateProgress(0)
                        stopPlayback()
                    }
                }
            })
        }
    }

    public fun mute() {
        player?.mute(true)
    }

    private fun onWifiConnected() {
        TaskUtil.removeTask(networkCheckRunnable)
        startPlayback()
        netErrorView?.setVisibility(View.GONE)
        gprsTipView?.setVisibility(View.GONE)
        Log.e(TAG, "onWiFiState")
    }

    /**
     * Runs when a validated network without Wi-Fi appears: if the player is visible and playUrl
     * has not just shown the toast, it hides the error, shows the mobile-data tip (with a resume
     * action that calls startPlayback) and pauses; otherwise it hides both views and plays.
     */
    private fun refreshNetworkState() {
        TaskUtil.removeTask(networkCheckRunnable)
        if (playerVisible == true && !gprsTipShown) {
            if (netErrorView is IPlayerErrorView) {
                (netErrorView as IPlayerErrorView).hideError()
            } else {
                netErrorView?.apply {
                    setVisibility(View.GONE)
                }
            }

            when (gprsTipView) {
                is IPlayerGPRSTipView -> {
                    gprsTipShown = false
                    (gprsTipView as IPlayerGPRSTipView).setOnResumePlayListener(
                        ResumePlayerListener { startPlayback() }
                    )
                    (gprsTipView as IPlayerGPRSTipView).refreshVisibility()
                }
                else -> gprsTipView?.apply { setVisibility(View.VISIBLE) }
            }

            pausePlayer()
        } else {
            gprsTipView?.setVisibility(View.GONE)
            netErrorView?.setVisibility(View.GONE)
            startPlayback()
        }

        gprsTipShown = false
    }

    /**
     * A validated Wi-Fi network resumes playback, a validated other network goes through
     * refreshNetworkState, and a lost network schedules a check; an enabled but unvalidated
     * network changes nothing.
     */
    private val networkListener = object : NetWorkStatusUtil.NetWorkStatusListener {
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onNetStatusChange(enable: Boolean, networkCapabilities: NetworkCapabilities?) {
            if (networkCapabilities != null && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                )) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    onWifiConnected()
                } else {
                    refreshNetworkState()
                }
            } else if (!enable) {
                scheduleNetworkCheck()
            }
        }
    }

    /**
     * Removes the network listener and the loading timeout so neither can touch the released
     * player or views later.
     */
    public fun release() {
        NetWorkStatusUtil.removeListener(networkListener)
        player?.release()
        rotateAnimation?.cancel()
        if (loadingView is View) (loadingView as View).clearAnimation()
        handler.removeCallbacks(timeoutRunnable)
    }

    public fun setScaleMode(scaleMode: Int) {
        player?.setVideoScalingMode(scaleMode)
    }

    /**
     * Offline calls return before the network listener is registered, so nothing plays and nothing
     * retries until playUrl is called again.
     */
    public fun playUrl(url: String) {
        if (!NetworkUtils.isConnected(activity)) {
            return
        }

        var netType: CharSequence? = NetworkUtils.getNetworkType(activity)
        // Any known network type other than "wifi" counts as mobile data and gets the one-time
        // limited-data toast.
        if (!netType.isNullOrEmpty() && netType != "wifi") {
            gprsTipShown = true
            GprsTipToastHelper.getInstance().showLimitedTip(2)
        }

        val playerView = player?.videoView
        // The player's view is detached from any earlier parent before being added here; when
        // removeFromParent reports false, initPlayer builds a new player first.
        if (!LegoCommonUtils.removeFromParent(playerView)) {
            initPlayer()
        }
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        playerView?.let {
            // Index 0 puts the video under the container's other children, so the first frame,
            // controls and tip views draw on top of it.
            videoContainer?.addView(it, 0, params)
        }
        player?.setVideoScalingMode(1)
        player?.play(url, 3, false)

        NetWorkStatusUtil.addListener(networkListener)
    }

    fun stopPlayback() {
        setState(0)
        player?.stop(true)
    }

    /**
     * Only acts while the player reports playing; otherwise the state stays as it was, which keeps
     * the play/pause toggle in bindListeners consistent.
     */
    fun pausePlayer() {
        val player = player
        if (player != null && player.isPlaying()) {
            player.pause()
            handler.removeCallbacks(timeoutRunnable)
            setState(3)
        }
    }

    /**
     * Only a paused player (state 3) is resumed in place; from any other state the player reloads,
     * and the state becomes playing at once without waiting for a callback.
     */
    public fun startPlayback() {
        if (NetworkUtils.isConnected(activity)) {
            if (state != 3) {
                player?.reload()
            } else {
                player?.resume()
            }
            setState(2)
        } else {
            // Offline, the loading state is shown for 3 s before switching to the error state,
            // whose observer then runs the network check.
            setState(1)
            TaskUtil.postDelayedDirect(object: Runnable {
                override fun run() {
                    setState(4)
                }
            }, 3000)
        }
    }

    private fun showLoading() {
        when (loadingView) {
            is Dialog -> (loadingView as Dialog).show()
            is YppImageView -> (loadingView as YppImageView).setVisibility(View.VISIBLE)
            is View -> {
                (loadingView as View).setAnimation(rotateAnimation)
                rotateAnimation?.start()
                (loadingView as View).setVisibility(View.VISIBLE)
            }
        }
    }

    private fun scheduleNetworkCheck() {
        TaskUtil.postDelayedDirect(networkCheckRunnable, 1000)
    }

    fun setPlayerVisible(visible: Boolean) {
        playerVisible = visible
    }

    /**
     * LiveData.setValue must run on the main thread, so calls from other threads are dropped and
     * change nothing.
     */
    fun setState(state: Int) {
        if (isMainThread()) {
            stateLiveData.setValue(state)
        }
    }

    fun setCurrentDurationReverse(reverse: Boolean) {
        currentDurationReverse = reverse
    }

    fun setLooping(enable: Boolean) {
        looping = enable
    }

    public fun initLoadingIndicator(isDialog: Boolean) {
        if (isDialog) {
            if (loadingView == null) {
                // The dialog is created once and reused; a later call with true keeps the existing
                // loadingView.
                val dialog = LuxToast.showLoadingToast2(activity, "", false)
                loadingView = dialog
                (loadingView as Dialog).setCancelable(true)
                (loadingView as Dialog).setCanceledOnTouchOutside(true)
                (loadingView as Dialog).setOnKeyListener(object : DialogInterface.OnKeyListener {
                    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                        // A first back-key event closes the dialog and finishes the activity;
                        // returning false leaves the key event unconsumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event?.repeatCount == 0) {
                                dialog?.dismiss()
                                activity.finish()
                            }
                        }

                        return false
                    }
                })
            }
        } else {
            if (rotateAnimation == null) {
                // One full turn around the view's centre, 500 ms per turn with a linear rate,
                // repeated indefinitely because -1 equals Animation.INFINITE.
                rotateAnimation = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                val lin = LinearInterpolator()
                rotateAnimation?.interpolator = lin
                rotateAnimation?.duration = 500//设置动画持续周期
                rotateAnimation?.repeatCount = -1//设置重复次数
                rotateAnimation?.fillAfter = true//动画执行完后是否停留在执行完的状态
            }
        }
    }

    fun setOnStateChangeListener(l: OnStateChangeListener) {
        stateChangeListener = l
    }

    public fun bindViews(containerView: View?) {
        videoContainer = containerView?.findViewById(R.id.viewVideoContainer)
        firstFrame = containerView?.findViewById(R.id.ivFirstFrame)
        playOrPauseView = containerView?.findViewById(R.id.ifPlayOrPause)
        bigPauseView = containerView?.findViewById(R.id.ifBigPause)
        playTimeView = containerView?.findViewById(R.id.tvPlayTime)
        totalTimeView = containerView?.findViewById(R.id.tvTotalTime)
        seekBar = containerView?.findViewById(R.id.sbVideoPlay)
        floatPlayTimeView = containerView?.findViewById(R.id.tvFloatPlayTime)
        progressBar = containerView?.findViewById(R.id.pbProgress)
        netErrorView = containerView?.findViewById(R.id.viewNetError)
        gprsTipView = containerView?.findViewById(R.id.viewGprsTip)

        // loadingView is replaced only when the layout contains viewLoading, so a dialog set up
        // earlier survives a layout without one.
        val loadingView = containerView?.findViewById<View>(R.id.viewLoading)
        loadingView?.let {
            this.loadingView = it
        }

        // Binding ends in bindListeners, which sets the loading state, so the loader and the 10 s
        // timeout start as soon as views are bound.
        bindListeners()
    }

    fun bindListeners() {
        playOrPauseView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clicks in the stopped, loading and error states do nothing; only playing and
                // paused toggle.
                if (state == 2) {
                    pausePlayer()
                } else if (state == 3) {
                    startPlayback()
                }
            }
        })

        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var lastProgress: Int = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                lastProgress = progress
                floatPlayTimeView?.let {
                    // Progress is in milliseconds, so both parts use the same unit, for example
                    // "00:15/01:00" shape for 15000 of 60000 ms, formatted by LegoDateUtils.
                    it.text = "${LegoDateUtils.formatElapsedTime(progress.toLong())}/${LegoDateUtils.formatElapsedTime((player!!.getDuration() * 1000).toLong())}"
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                floatPlayTimeView?.setVisibility(View.VISIBLE)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                floatPlayTimeView?.setVisibility(View.GONE)
                // The seek call takes whole seconds and integer division drops the remainder, so
                // 12750 ms seeks to 12 s.
                player?.seek(lastProgress / 1000)

                player?.let {
                    // Releasing the thumb on a paused or stopped player restarts it through
                    // startPlayback.
                    if (!it.isPlaying()) {
                        startPlayback()
                    }
                }
            }
        })

        setState(1)
    }

    /**
     * currentPosition is in milliseconds and is written unchanged to both bars, whose maximum
     * updateDuration set in milliseconds.
     */
    private fun updateProgress(currentPosition: Int) {
        var duration = currentPosition.toLong()
        seekBar?.setProgress(currentPosition)
        progressBar?.setProgress(currentPosition)

        if (currentDurationReverse) {
            // Skipped while both position and duration are 0, when the remaining time cannot be
            // computed yet.
            if (currentPosition == 0 && player?.getDuration() == 0f) {
                return
            }

            playTimeView?.let {
                // Shows the remaining time: a 60 s video at 15000 ms gives 60000 - 15000 = 45000
                // ms.
                duration = (player!!.getDuration() * 1000).toLong() - currentPosition
                it.setText(XxqTimeUtils.formatElapsedTime(duration))
            }
        } else {
            playTimeView?.setText(XxqTimeUtils.formatElapsedTime(duration))
        }
    }

    public interface OnStateChangeListener {
        /**
         * Receives only non-null states, after the manager has already updated its own views for
         * that state.
         */
        fun onStateChanged(@XxqVideoManager.Companion.VideoStatus state: Int)
    }

    companion object {
        /**
         * Source retention keeps the marker annotation out of the compiled classes; it only
         * documents which ints the state parameter takes.
         */
        private const val TAG = "XxqVideoManager"

        // 0 停止, 1 加载中, 2 播放中, 3 暂停, 4 出错
        @Retention(AnnotationRetention.SOURCE)
        annotation class VideoStatus {
        }
    }
}
