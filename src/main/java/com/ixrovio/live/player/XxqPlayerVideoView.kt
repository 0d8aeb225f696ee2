/*
 * Shows a small live-room preview card and opens the room when it is tapped. refreshViews fills
 * the corner tag, heat count, title and cover from LiveVideoRepo's room info, but it skips all of
 * this while the pooled player is playing inside clVideoView. The view subscribes to EventBus and
 * app-status callbacks when it is built and unsubscribes when it is detached. Float-window events
 * redraw the card and pass the exit flag to the close listener. A tap navigates to the room's
 * scheme with the first pull stream appended. The lazily pooled player is stopped on app exit.
 */
package com.ixrovio.live.player

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.player.state.PlayerStateListener
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 小窗直播播放控件
 *
 * @see {@link FloatWindowCloseEvent}
 */
class XxqPlayerVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
        AppLifecycleManager.AppStatusListener, View.OnClickListener {

    private val contentView: View
    private var stateLayout: XyzPlayerStateLayout? = null
    private var closeListener: OnFloatWindowCloseListener? = null

    private var statusText: String = ""

    init {
        // With this view as root, inflate adds the layout's children here and returns this view,
        // so contentView and findViewById both reach the same children.
        contentView = inflate(context, R.layout.xxq_player_video_view, this)
        // Registration also runs on attach, but only after a detach has removed it, because
        // EventBus throws if the same subscriber registers twice.
        registerListeners()

    }

    fun setOnFloatWindowCloseListener(listener: OnFloatWindowCloseListener?) {
        closeListener = listener
    }

    /**
     * Returns an empty string when there is no first pull stream, and onClick still appends that
     * as an empty pullUrl value.
     */
    private fun getPullUrl(): String {
        return LiveVideoRepo.getInstance().firstPullStream?.pullUrl ?: ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun floatWindowClose(floatWindowCloseEvent: FloatWindowCloseEvent?) {
        // Copies the flag before anything else. A null event, or a null isExitRoom, reports true
        // to the listener without redrawing.
        wasInFloatWindow = inFloatWindow
        if (floatWindowCloseEvent?.isExitRoom == true) {
            refreshViews()
        }
        closeListener?.onClose(floatWindowCloseEvent?.isExitRoom ?: true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun floatWindowShow(floatWindowShowEvent: FloatWindowShowEvent?) {
        // Clears the flag that onClick sets before navigating into the room, then redraws the
        // cover state.
        inFloatWindow = false
        refreshViews()
    }

    private var wasInFloatWindow: Boolean = false
    private var inFloatWindow: Boolean = false


    /**
     * Per the comment, hides the state view whenever the running audio session is an
     * IAudioSessionV2, and shows it otherwise.
     */
    private val stateLayoutListener = object : PlayerStateListener {
        override fun onPlayerStateChanged(state: String?, view: View?) {
            //其它房间有音频，在直播时就不显示了。
            val runningSession = AudioSessionManager.getInstance().runningSession
            view?.visibility = if (runningSession is IAudioSessionV2) View.GONE else View.VISIBLE
        }
    }
    private val playerBaseListener = object : IPlayerStateListener {
        override fun onPrepared() {
            Log.e("Outer state", "onLoading")
        }

        override fun onStarted() {
            Log.e("Outer state", "onIdle")
        }

        override fun onPaused() {
            Log.e("Outer state", "onPreparing")
        }

        override fun onStopped() {
            super.onStopped()
        }

        // Shows the video container and hides the cover that refreshViews made visible, unless an
        // IAudioSessionV2 session is running.
        override fun onCompleted() {
            //其它房间有音频，在直播时就不显示了。
            val runningSession = AudioSessionManager.getInstance().runningSession
            if (runningSession !is IAudioSessionV2) {
                var clVideoView = contentView?.findViewById<ConstraintLayout>(R.id.clVideoView)
                clVideoView?.visibility = View.VISIBLE
                var ivCoverPreview = contentView?.findViewById<YppImageView>(R.id.ivCoverPreview)
                ivCoverPreview?.visibility = View.GONE
            }

        }

        override fun onError(code: Int, msg: String) {
            Log.e("Outer state", "onError")
        }

    }

    fun registerListeners() {
        EventBus.getDefault().register(this)
        AppLifecycleManager.getInstance().addAppStatusListener(this)
        setOnClickListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            registerListeners()
        }
    }

    override fun onDetachedFromWindow() {
        // Undoes both registrations so the bus and the lifecycle manager no longer hold this view
        // after it leaves the window.
        EventBus.getDefault().unregister(this)
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        super.onDetachedFromWindow()
    }

    fun refreshViews() {
        // Returns early so the cover is not laid back over live video when the pooled player's
        // view sits directly in clVideoView.
        if (sonaLiveSingleton.isPlaying && isInVideoContainer(sonaLiveSingleton.getPlayerView())) {
            return
        }
        // whichTag 0 shows the tag image, 1 shows the text tag with its prefix, customLabel and
        // drawable, and -1 hides both. Any other value leaves both tag views unchanged.
        when (LiveVideoRepo.getInstance().whichTag) {
            0
            -> {
                findViewById<TextView>(R.id.tv_left_corner_tag).visibility = View.GONE
                findViewById<YppImageView>(R.id.iv_left_corner_tag).visibility = View.VISIBLE
                findViewById<YppImageView>(R.id.iv_left_corner_tag).loadString(LiveVideoRepo.getInstance().roomInfo?.tagImg)
            }
            1
            -> {
                findViewById<TextView>(R.id.tv_left_corner_tag).visibility = View.VISIBLE
                findViewById<YppImageView>(R.id.iv_left_corner_tag).visibility = View.GONE
                findViewById<TextView>(R.id.tv_left_corner_tag).text = "直播英雄" + (LiveVideoRepo.getInstance().roomInfo?.customLabel ?: "")
                findViewById<TextView>(R.id.tv_left_corner_tag).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(
                        R.drawable.ic_xxq_player_live_video_tag), null, null, null)
            }
            -1
            -> {
                findViewById<TextView>(R.id.tv_left_corner_tag).visibility = View.GONE
                findViewById<YppImageView>(R.id.iv_left_corner_tag).visibility = View.GONE
            }
        }
        IconFontUtils.applyIconFontRes(findViewById<TextView>(R.id.tvHeatIconFont), R.string.live_hot_icon_small)
        findViewById<TextView>(R.id.tvWatchCount)?.apply {
            DinFontUtils.setDinFont(this)
        }
        findViewById<TextView>(R.id.tvWatchCount)?.includeFontPadding = false
        // A missing room or hot value falls back to 0, which formatCount shows as "0".
        findViewById<TextView>(R.id.tvWatchCount)?.text = formatCount(LiveVideoRepo.getInstance().roomInfo?.hotValue ?: 0L)
        findViewById<TextView>(R.id.tvUsername)?.text = LiveVideoRepo.getInstance().roomInfo?.title ?: ""
        // The cover is made visible on every refresh that reaches this point. Only onCompleted
        // hides it again.
        findViewById<YppImageView>(R.id.ivCoverPreview)?.visibility = View.VISIBLE
        findViewById<YppImageView>(R.id.ivCoverPreview).setFade(true)?.setFadeTime(200)?.loadString(LiveVideoRepo.getInstance().roomInfo?.coverImgSmall)
    }


    /**
     * Values of 10000 and above are divided by 10000 and given one decimal and a W suffix, so
     * 12345 becomes "1.2W", 10000 becomes "1.0W" and 9999 stays "9999". The decimal separator
     * follows the default locale.
     */
    fun formatCount(liveCount: Long?): String {
        if (liveCount == null) {
            return "0"
        }
        return if (liveCount >= 10000) {
            DecimalFormat("#.0").format(liveCount.toDouble() / 10000) + "W"
        } else {
            liveCount.toString() + ""
        }
    }

    fun isInVideoContainer(child: View?): Boolean {
        if (child != null) {
            if (child.parent == null) {
                return false
            }
            // indexOfChild returns -1 when the parent does not list the child. The method is true
            // only for a direct child of clVideoView, not for deeper descendants.
            val index = (child.parent as ViewGroup?)?.indexOfChild(child) ?: -1
            return index >= 0 && child.parent == findViewById<ConstraintLayout>(R.id.clVideoView)
        }
        return false
    }

    override fun onClick(v: View?) {
        val scheme: String? = LiveVideoRepo.getInstance().roomInfo?.scheme
        // Returns early when the scheme is null or empty, or when stateLayout's current state is
        // neither "onPlaying" nor "onWiFiState".
        if (scheme.isNullOrEmpty() || (stateLayout?.getCurrentState() != "onPlaying" && stateLayout?.getCurrentState() != "onWiFiState")) {
            return
        }
        // 记录点击事件统计
        val params = HashMap<String, String>()
        params.put("category_id", LiveVideoRepo.getInstance().roomInfo?.liveCategoryId ?: "0")
        YppTracker.trackClickWithParams("ElementId-9HD5BD6E", "PageId-CDFB3DBF", params)
        // Uri.encode escapes the pull URL's own ?, & and = so they cannot split the outer query.
        val streamUrl = "$scheme&pullUrl=${Uri.encode(getPullUrl())}"
        // Unmutes the shared pooled player before opening the room.
        sonaLiveSingleton?.mute(false)
        // Set before navigating; the next FloatWindowShowEvent clears it, and floatWindowClose
        // copies it into wasInFloatWindow.
        inFloatWindow = true
        ARouter.getInstance().build(Uri.parse(streamUrl)).navigation()
    }

    override fun onForeground() {
    }

    override fun onBackground() {
    }

    /**
     * Stops the pooled player when the app reports exit.
     */
    override fun onExit() {
        //这里把音频关闭
        sonaLiveSingleton?.stop(true)
    }

    /**
     * The player is taken from the pool on first use by refreshViews, onClick or onExit. Later
     * calls reuse that same instance.
     */
    private val sonaLiveSingleton: YPPSuperPlayer by lazy {
        YPPLivePlayerPool.getInstance().obtainPlayer()

    }


}
