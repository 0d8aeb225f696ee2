/*
 * Plays the video of a LiveVideoInfo handed in through ARouter, with a toolbar button that removes
 * or cancels it and a button that toggles landscape full screen. onCreate injects liveVideoInfo
 * first, and initView then builds the loading view, toolbar, audio image and player from it. The
 * XxqVideoManager is paused in onPause and released in onDestroy. Back presses leave landscape
 * before they finish the screen.
 */
package com.ixrovio.anchorcenter.livevideo

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.event.CancelVideoEvent
import com.ixrovio.anchorcenter.data.event.RemoveVideoEvent
import com.ixrovio.usercenter.data.response.LiveVideoInfo
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.XxqVideoManager
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.util.base.ScreenUtil

import kotlinx.android.synthetic.main.anchorcenter_activity_live_video_play.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/anchorcenter/liveVideoPlay")
class LiveVideoPlayActivity : UniverseBaseActivity() {
  @JvmField
  @Autowired(name = "liveVideoInfo")
  var liveVideoInfo: LiveVideoInfo? = null

  /**
   * Built on first access, which is bindViews in initPlayer; onPause and onDestroy use the same
   * instance.
   */
  private val videoManager: XxqVideoManager by lazy { XxqVideoManager(this) }

  override fun getLayoutId(): Int {
    return R.layout.anchorcenter_activity_live_video_play
  }

  override fun initView() {
    super.initView()
    viewLoading.loadResourceId(R.raw.player_video_loading_bg)
    viewLoading.visibility = View.GONE
    initTitle()
    updateAudioLiveView(ScreenUtil.getScreenWidth())
    initPlayer()
  }

  /**
   * Shows the audio-live image for every liveType except 0, including when liveVideoInfo is null,
   * and sets its height to the width divided by 1.74, so a 1080 px screen gives 620.
   */
  fun updateAudioLiveView(screenWidth: Int) {
    if (liveVideoInfo?.liveType == 0) return
    ivAudioLive.visibility = View.VISIBLE
    ivAudioLive.layoutParams.height = (screenWidth / 1.74).toInt()
  }

  private fun initTitle() {
    // 开启沉浸式
    toolbar.immersionType = 1
    toolbar.setTitleText(liveVideoInfo?.title ?: "")
    toolbar
      .addLeftItem(ToolbarItem(1, R.string.lego_font_back).setClickListener(View.OnClickListener {
        onBackPressed()
      }))
      .addRightItem(
        ToolbarItem(1, R.string.llux_xe6ad)
          .setTextColor(ContextCompat.getColor(this, R.color.white))
          .setClickListener(View.OnClickListener {
            // A removal posts RemoveVideoEvent and leaves through onBackPressed; a cancellation
            // posts CancelVideoEvent and clears scheduled on the shown info, keeping the screen
            // open.
            liveVideoInfo?.let { info ->
              LiveVideoViewModel.clickRemoveCancelButton(info, this@LiveVideoPlayActivity, removeSuccessAction = {
                EventBus.getDefault().post(RemoveVideoEvent(info.id.longOrZero()))
                this.onBackPressed()
              }, cancelSuccessAction = {
                EventBus.getDefault().post(CancelVideoEvent(info.id.longOrZero()))
                liveVideoInfo?.scheduled = false
              })

            }
          }))
  }

  private fun initPlayer() {
    videoManager.bindViews(clRoot)
    imgBtnPlay.setOnClickListener {
      // Only states 2 and 3 react to a tap: 2 pauses and 3 starts, and any other state leaves the
      // player as it is.
      if (videoManager.state == 2) videoManager.pausePlayer() else if (videoManager.state == 3) videoManager.startPlayback()
    }
    // The button shows the play glyph only in state 3 and the suspend glyph in every other state.
    videoManager.setOnStateChangeListener { state -> // 状态改变的回调
      if (state == 3) IconFontUtils.applyIconFontRes(imgBtnPlay, R.string.universe_live_video_play) else IconFontUtils.applyIconFontRes(imgBtnPlay, R.string.universe_live_video_suspend)
    }
    videoManager.playUrl(liveVideoInfo?.videoUrl ?: "")
    IconFontUtils.applyIconFont(tvFull)
    tvFull.setOnClickListener {
      // Any orientation other than landscape, including unspecified, switches to landscape;
      // landscape switches back to portrait.
      requestedOrientation = if (requestedOrientation
          != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      ) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
  }

  /**
   * Both the toolbar back item and a successful removal route through here.
   */
  override fun onBackPressed() {
    // 判断全屏、正常状态
    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      // 横屏回到竖屏
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      return
    }
    finish()
  }

  /**
   * Hides the toolbar's right buttons in landscape, so remove/cancel can only be reached in
   * portrait; other orientations leave them unchanged.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    val orientation = newConfig.orientation
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      toolbar.findViewById<LinearLayout>(R.id.rightButtons)?.let { it.visibility = View.GONE }
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      toolbar.findViewById<LinearLayout>(R.id.rightButtons)?.let { it.visibility = View.VISIBLE }
    }
  }

  override fun needFullScreen(): Boolean = true

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection comes before super.onCreate, so liveVideoInfo is already set while the base
    // class's creation steps run.
    ARouter.getInstance().inject(this)
    super.onCreate(savedInstanceState)
  }

  override fun onDestroy() {
    videoManager.release()
    super.onDestroy()
  }

  override fun onPause() {
    super.onPause()
    videoManager.pausePlayer()
  }

  override fun statusBarLightModel(): Boolean = false
}
