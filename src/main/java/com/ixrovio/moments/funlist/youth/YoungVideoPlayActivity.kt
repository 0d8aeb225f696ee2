/*
 * Full-screen activity that plays the video of one FunInfo. initView runs ARouter injection, sets
 * up the description, the 16:9 loading image and the tap handlers, then asks for storage
 * permission; playback starts only if it is granted. playVideo takes a player from the pool and
 * puts its video view inside the yppVideo container. The two listeners and the pause/resume
 * helpers switch the cover, play button and loading image on or off. onStopped and onDestroy
 * remove the player from the pool and drop the reference.
 */
package com.ixrovio.moments.funlist.youth

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.NetErrorEvent
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.view.expandabletextview.ExpandableTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.permission.YppPermission
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.IVodListener
import com.velvatra.superplayer.PlayerUtils
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPVodPlayerPool
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.base.NetworkUtils
import com.velvatra.util.base.ScreenUtil

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

import com.ixrovio.moments.R

@Route(path = "/moments/youngVideoPlay")
class YoungVideoPlayActivity : UniverseBaseActivity() {

    /**
     * Set by the generated injector and stays null if the extra is missing; in that case the
     * description is null and playVideo does nothing, so no player is ever created.
     */
    @Autowired(name = "youngFunInfo")
    @JvmField
    var funInfo: FunInfo? = null
    /**
     * Assigned only in playVideo and cleared in onStopped and onDestroy, so every use goes through
     * a safe call.
     */
    private var player: YPPSuperPlayer? = null

    /**
     * Kept so onDestroy can dispose a permission request that is still pending.
     */
    private var permissionDisposable: Disposable? = null

    private val playerStateListener = object : IPlayerStateListener {
        override fun onPrepared() {
            showLoading()
        }

        override fun onStarted() {

        }

        override fun onPaused() {

        }

        override fun onCompleted() {
            hideOverlays()
        }

        override fun onStopped() {
            super.onStopped()
            // Once the player stops, later taps and onDestroy act on null rather than on the
            // removed instance.
            PlayerPoolUtil.removeFromPool(player)
            player = null
        }

        override fun onError(code: Int, msg: String) {
            hideOverlays()
        }
    }

    private val vodListener = object : IVodListener {
        override fun onProgress(playProgress: Int, bufferProgress: Int, totalDuration: Int) {
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            // Percent of the total, e.g. playProgress 30 with totalDuration 120 gives 30 × 0.8333
            // = 25; a totalDuration of 0 makes the factor Infinity.
            progressBar.progress = (playProgress * (100f / totalDuration)).toInt()
        }

        override fun onResume() {

        }

        override fun onPause() {

        }

        override fun onCompletion() {

        }
    }

    override fun getLayoutId(): Int = R.layout.moments_young_video_play

    override fun initView() {
        // Runs first so that funInfo is set before the description below and the later playback
        // read it.
        ARouter.getInstance().inject(this)
        super.initView()
        IconFontUtils.applyIconFont(findViewById(R.id.tvCloseVideoPlay))
        val etv: ExpandableTextView = findViewById(R.id.etvAbleContent)
        // Text width is the screen width minus 40dp of margins.
        etv.setContentText(funInfo?.description, LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(40f))

        findViewById<YppImageView>(R.id.ivVideoLoading).loadResourceId(R.raw.player_video_loading_bg)
        // Hidden until showLoading makes it visible.
        findViewById<YppImageView>(R.id.ivVideoLoading).visibility = View.GONE
        val yppImageLoadingLp = findViewById<YppImageView>(R.id.ivVideoLoading).layoutParams as ConstraintLayout.LayoutParams
        yppImageLoadingLp.topMargin = 0
        yppImageLoadingLp.width = ScreenUtil.getScreenWidth()
        // 16:9 box with integer division, e.g. a width of 1080 gives 9720 / 16 = 607.
        yppImageLoadingLp.height = yppImageLoadingLp.width * 9 / 16
        yppImageLoadingLp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        yppImageLoadingLp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        yppImageLoadingLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        // Only the top is anchored, so the image sits at the top rather than being centred
        // vertically.
        yppImageLoadingLp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

        findViewById<View>(R.id.ivPlayVideo).setOnClickListener {
            resumePlayback()
        }

        findViewById<View>(R.id.yppVideo).setOnClickListener {
            // With no player, isPlaying gives null, which is not true, so a tap goes to
            // resumePlayback.
            if (player?.isPlaying() == true) {
                pausePlayback()
            } else {
                resumePlayback()
            }
        }

        findViewById<TextView>(R.id.tvCloseVideoPlay).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvReportFun).setOnClickListener {
            // An empty default means no navigation when the key is missing; targetId becomes the
            // text "null" when funInfo is null.
            val reportUrl = ConfigService.getInstance().getString("xxqReportUrl", "")
            if (!TextUtils.isEmpty(reportUrl)) {
                ARouter.getInstance().build(
                    "$reportUrl?source=dongtai&targetId=${funInfo?.uid}"
                ).navigation()
            }
        }
        // Playback waits for the permission callback, not for initView to finish.
        startPlayPermissions()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses and shows the play button for a later resume.
        pausePlayback()
    }

    private fun playVideo(videoUrl: String?) {
        if (videoUrl != null) {
            player = YPPVodPlayerPool.getLazyInstance().acquireSuperPlayer()
            player?.setLooping(true)
            player?.setVideoScalingMode(1)
            player?.setPlayerStateListener(playerStateListener)
            player?.addVodListener(vodListener)
            // A view can have only one parent, so a pooled video view still attached elsewhere is
            // detached before it is added here.
            PlayerUtils.removeFromParent(player?.videoView)
            findViewById<ViewGroup>(R.id.yppVideo).addView(player?.videoView)
            player?.play(videoUrl)
        }
    }

    private fun resumePlayback() {
        // When offline, the loading image shows for 2000 ms, then the overlays are hidden and
        // NetErrorEvent(true) is posted instead of resuming.
        if (NetworkUtils.isConnected(this)) {
            player?.resume()
            if (findViewById<View>(R.id.ivPlayVideo) != null) {
                findViewById<View>(R.id.ivPlayVideo).visibility = View.GONE
            }
        } else {
            showLoading()
            TaskUtil.postDelayedDirect({
                hideOverlays()
                EventBus.getDefault().post(NetErrorEvent(true))
            }, 2000)
        }
    }

    private fun pausePlayback() {
        player?.pause()
        findViewById<View>(R.id.ivPlayVideo).visibility = View.VISIBLE
    }

    private fun hideOverlays() {
        findViewById<View>(R.id.ivCover).visibility = View.GONE
        findViewById<View>(R.id.ivPlayVideo).visibility = View.GONE
        findViewById<View>(R.id.ivVideoLoading).visibility = View.GONE

    }

    private fun showLoading() {
        findViewById<View>(R.id.ivPlayVideo).visibility = View.GONE
        findViewById<View>(R.id.ivVideoLoading).visibility = View.VISIBLE
    }

    private fun startPlayback() {
        playVideo(funInfo?.video)
        // Runs even when the URL is null, so the loading image can stay visible with nothing
        // playing.
        showLoading()
    }

    private fun startPlayPermissions() {
        permissionDisposable = YppPermission.requestStorageNoMedia(
            this,
            "xxqNormal"
        ) {
            // If permission is denied, nothing starts and the screen keeps its initial overlays.
            if (it) {
                startPlayback()
            }
        }
    }

    override fun onDestroy() {
        // Player cleanup and disposal happen before super.onDestroy while the activity's state is
        // still intact.
        PlayerPoolUtil.removeFromPool(player)
        player = null
        permissionDisposable?.dispose()
        permissionDisposable = null
        super.onDestroy()
    }

}
