/*
 * Plays one live video recording full screen, taking its title, URL and live type from the
 * liveVideoInfo extra that ARouter injects. onCreate injects first. initView then sets the title
 * bar, sizes the audio-live image and starts looping playback through a lazily created
 * XxqVideoManager. The full-screen button flips requestedOrientation between portrait and
 * landscape. onConfigurationChanged then moves the title and resizes the image, and onBackPressed
 * leaves landscape before it finishes. onPause pauses the same manager and onDestroy releases it.
 */
package com.ixrovio.usercenter.livevideo

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.XxqVideoManager
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.LiveVideoInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.util.base.ScreenUtil

/**
 * 直播视频播放页面
 */
@Route(path = "/anchorCenter/liveVideoPlay")
class LiveVideoPlayActivity : UniverseBaseActivity() {
    override fun needFullScreen(): Boolean = true
    @Autowired(name = "liveVideoInfo")
    lateinit var liveVideoInfo: LiveVideoInfo

    /**
     * The manager is built from this activity on first use, in setupPlayerControls, and later
     * accesses reuse that instance.
     */
    private val videoManagerLazy = lazy {
        XxqVideoManager(this)
    }
    private val videoManager by videoManagerLazy

    override fun getLayoutId(): Int {
        return R.layout.uc_activity_live_video_play
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(16134)
        // Injection comes before super.onCreate so liveVideoInfo is assigned before the base setup
        // and the initView reads. Reading the lateinit any earlier throws
        // UninitializedPropertyAccessException.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(16134)
    }

    override fun initView() {
        AppMethodBeat.i(16130)
        super.initView()
        setupTitleBar()
        updateAudioLiveLayout(ScreenUtil.getScreenWidth())
        setupPlayerControls()
        AppMethodBeat.o(16130)
    }

    /**
     * Does nothing when liveType is 0. Otherwise it shows the image and sets its height to the
     * passed size divided by 1.74, so 1080 gives 620 once toInt truncates 620.69.
     */
    private fun updateAudioLiveLayout(screenHeight:Int) {
        AppMethodBeat.i(16135)
        if(liveVideoInfo.liveType == 0) {
            AppMethodBeat.o(16135)
            return
        }
        findViewById<ImageView>(R.id.ivAudioLive).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivAudioLive).layoutParams.height = (screenHeight/1.74).toInt()
        AppMethodBeat.o(16135)
    }

    private fun setupPlayerControls() {
        AppMethodBeat.i(16130)
        videoManager.setLooping(true)
        videoManager.bindViews(findViewById<ConstraintLayout>(R.id.clRoot))
        findViewById<TextView>(R.id.imgBtnPlay).setOnClickListener {
            // 2: playing, 3: paused
            if(videoManager.state == 2) {
                videoManager.pausePlayer()
            } else if(videoManager.state == 3){
                videoManager.startPlayback()
            }
        }
        // Keeps the button icon in step with playback: state 3 shows the play glyph, and every
        // other state shows the suspend glyph.
        videoManager.setOnStateChangeListener(object : XxqVideoManager.OnStateChangeListener {
            override fun onStateChanged(state: Int) {
                AppMethodBeat.i(16126)
                if(state == 3) {
                    IconFontUtils.applyIconFontRes(findViewById<TextView>(R.id.imgBtnPlay), R.string.universe_live_video_play)
                } else {
                    IconFontUtils.applyIconFontRes(findViewById<TextView>(R.id.imgBtnPlay), R.string.universe_live_video_suspend)
                }
                AppMethodBeat.o(16126)
            }
        })
        // The listener is attached before playback starts, so state changes from this URL already
        // update the icon.
        videoManager.playUrl(liveVideoInfo.videoUrl)
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvFull))
        findViewById<TextView>(R.id.tvFull).setOnClickListener {
            AppMethodBeat.i(16127)
            // Landscape switches to portrait, and any other requested value, including the
            // unspecified default, switches to landscape.
            requestedOrientation = if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            AppMethodBeat.o(16127)
        }
        AppMethodBeat.o(16130)
    }

    private fun setupTitleBar() {
        AppMethodBeat.i(16130)
        findViewById<ImageButton>(R.id.tvBack).setOnClickListener {
            AppMethodBeat.i(16124)
            onBackPressed()
            AppMethodBeat.o(16124)
        }
        findViewById<TextView>(R.id.tvTitle).text = liveVideoInfo.title
        AppMethodBeat.o(16130)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        AppMethodBeat.i(16136)
        super.onConfigurationChanged(newConfig)
        // In landscape the title sits right of the back button and the image is sized from the
        // screen height. In portrait that rule is removed, the title is centered and the width is
        // used again, as in initView.
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏状态
            val layoutParams = findViewById<TextView>(R.id.tvTitle).layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.tvBack)
            updateAudioLiveLayout(ScreenUtil.getScreenHeight())
        } else if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val layoutParams = findViewById<TextView>(R.id.tvTitle).layoutParams as RelativeLayout.LayoutParams
            layoutParams.removeRule(RelativeLayout.RIGHT_OF)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            updateAudioLiveLayout(ScreenUtil.getScreenWidth())
        }
        AppMethodBeat.o(16136)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(16130)
        // In landscape the first back press only returns to portrait, and a second press finishes
        // the activity.
        if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            finish()
        }
        AppMethodBeat.o(16130)
    }

    override fun onPause() {
        AppMethodBeat.i(16130)
        super.onPause()
        // Playback is paused each time the activity leaves the foreground.
        videoManager.pausePlayer()
        AppMethodBeat.o(16130)
    }

    override fun onDestroy() {
        AppMethodBeat.i(16130)
        // This is the only place the player is released, and it happens before the base class
        // tears down.
        videoManager.release()
        super.onDestroy()
        AppMethodBeat.o(16130)
    }
}
