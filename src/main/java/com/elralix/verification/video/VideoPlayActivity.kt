/*
 * Shows a full-screen preview of a recorded verification video and, once the user confirms,
 * uploads it and hands the uploaded file key back to the waiting caller. The launcher passes the
 * path and scene through the intent, initExtra reads them, and initView builds the toolbar,
 * prepares the player and wires tap-to-toggle playback. The playing and completed fields are
 * shared by the tap handler, the completion listener and onResume; playing is true while the video
 * is stopped or finished and false while it runs. A successful upload sets RESULT_OK, invokes
 * VideoVerifyService.pendingCallback and closes the page.
 */
package com.elralix.verification.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.VideoTextureView
import android.slkmedia.mediaplayer.VideoViewListener
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.RxSchedulers
import com.elralix.verification.R
import com.elralix.verification.flowLoading
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.request.UploadRequestBean
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.dp
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.util.log.LogUtil

/**
 * des  : 认证视频预览页面
 */
class VideoPlayActivity : BaseActivity() {

    /**
     * Path of the video to preview and upload, read from the intent in initExtra; a blank value
     * skips player setup, playback and upload.
     */
    @JvmField
    var videoPath: String? = null

    /**
     * Passed to the upload manager as its channel argument; an empty value makes the confirm
     * button do nothing.
     */
    @JvmField
    var scene: String? = null

    companion object {
        private const val REQUEST_CODE = 10001
        private const val EXTRA_PATH = "video_path"
        private const val EXTRA_SCENE = "scene"

        /**
         * Opens the preview for a result under request code 10001; the literal extra keys match
         * EXTRA_PATH and EXTRA_SCENE, which initExtra reads back.
         */
        @JvmStatic
        fun start4(activity: Activity, videoPath: String, scene: String) {
            val intent = Intent(activity, VideoPlayActivity::class.java)
                    .putExtra("video_path", videoPath).putExtra("scene", scene)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override val layoutId: Int = R.layout.verify_activity_play_video
    /**
     * Inverted flag: true while playback is stopped by a tap or by reaching the end, false while
     * it runs, so onResume only restarts a video the user had not stopped.
     */
    private var playing = false
    /**
     * Set when the video reaches its end, so the next tap rewinds to position zero before starting
     * again.
     */
    private var completed = false

    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        videoPath = bundle.getString(EXTRA_PATH)
        scene = bundle.getString(EXTRA_SCENE)
    }

    override fun initView() {
        super.initView()
        val toolbar = findViewById<LuxToolbar>(R.id.toolbar)
        //左上角按钮
        val ivBack = ImageView(this).apply {
            setImageResource(R.drawable.verify_icon_nav_left)
        }
        toolbar.addLeftItem(ToolbarItem(2, ivBack).setOnClickListener {
            onBackPressed()
        })

        //右上角按钮
        val btnRight = LuxButton(this)
        btnRight.setStyleType(0)
        btnRight.text = "确认"
        // The size is applied in pixels, converted from 14dp.
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.dp.toFloat())
        findViewById<LuxToolbar>(R.id.toolbar)
                .addRightItem(ToolbarItem(2, btnRight).setOnClickListener { _ ->
                    //上传视频
                    val filePath = videoPath
                    val finalScene = scene
                    // The upload needs both a non-blank path and a non-empty scene; otherwise the
                    // tap has no effect.
                    if (!filePath.isNullOrBlank() && !finalScene.isNullOrEmpty()) {
                        val request = UploadRequestBean().apply {
                            businessType = finalScene
                            scene = "real_name_authentication"
                        }
                        // The upload runs through the channel named by the scene, with a loading
                        // indicator from flowLoading and thread switching from RxSchedulers, and
                        // the subscription is handed to register.
                        register(YppUploadManager.uploadFileWithChannelDefault(finalScene, filePath)
                                .compose(flowLoading(this))
                                .compose(RxSchedulers.ioToMain())
                                .subscribeWith(object : UploadResultSubscriber() {
                                    // Errors and failures only show a toast and keep the page
                                    // open, so the user can tap confirm again.
                                    override fun onError(t: Throwable?) {
                                        LuxToast.show("视频上传失败")
                                    }

                                    override fun onSingleFileUploadSuccess(result: com.velvatra.fileupload.repository.model.UploadResult?) {
                                        // A null result is ignored: no toast, no result set, and
                                        // the page stays open.
                                        result?.let {
                                            LogUtil.info("VideoVerifyService", "认证视频上传成功: $result")
                                            setResult(Activity.RESULT_OK)
                                            // The callback receives a success flag of true, the
                                            // value 1 and the uploaded file key; if no callback is
                                            // pending, the call is skipped.
                                            VideoVerifyService.pendingCallback?.invoke(UploadResult(true, 1, it.fileKey))
                                            finish()
                                        }
                                    }

                                    override fun onSingleFileUploadFailure(result: com.velvatra.fileupload.repository.model.UploadResult?) {
                                        LuxToast.show("视频上传失败")
                                    }
                                }))
                    }
                })
        // The button is resized to 26dp by 52dp after it has been added to the toolbar.
        val rightLp = btnRight.layoutParams
        rightLp.height = 26.dp
        rightLp.width = 52.dp

        //播放器初始化
        if (!videoPath.isNullOrBlank()) {
            initPlayer()
        }

        // Example: after the video ends, completed and playing are both true, so a tap seeks to 0,
        // clears both flags and starts playback; a tap during playback pauses and sets playing to
        // true.
        findViewById<VideoTextureView>(R.id.videoView).setOnClickListener { _ ->
            if (playing) {
                if (completed) {
                    findViewById<VideoTextureView>(R.id.videoView).seekTo(0)
                    completed = false
                }
                playing = false
                startPlayback()
            } else {
                pausePlayback()
                playing = true
            }
        }
    }

    override fun needToolBar(): Boolean {
        return false
    }

    override fun needStateLayout() = false

    override fun needFullScreen() = true

    /**
     * 初始化视频
     */
    private fun initPlayer() {
        // Sets up a non-looping player on the texture view, keeps the screen on and prepares the
        // source asynchronously; the listener reacts only to completion.
        val mediaPlayerOptions = MediaPlayer.MediaPlayerOptions()
        mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true
        findViewById<VideoTextureView>(R.id.videoView).initialize(mediaPlayerOptions)
        findViewById<VideoTextureView>(R.id.videoView).keepScreenOn = true
        findViewById<VideoTextureView>(R.id.videoView).setLooping(false)
        findViewById<VideoTextureView>(R.id.videoView).setVideoScalingMode(1)
        findViewById<VideoTextureView>(R.id.videoView)
                .setDataSource(videoPath, 3)
        findViewById<VideoTextureView>(R.id.videoView).prepareAsyncToPlay()
        findViewById<VideoTextureView>(R.id.videoView).setListener(object : VideoViewListener {
            override fun onBufferingUpdate(percent: Int) {}
            // Leaves the state as finished-and-stopped, so onResume does not restart the video and
            // the next tap rewinds it first.
            override fun onCompletion() {
                findViewById<ImageView>(R.id.playIcon).visibility = View.VISIBLE
                completed = true
                playing = true
            }

            override fun onError(what: Int, extra: Int) {}
            override fun onInfo(what: Int, extra: Int) {}
            override fun onPrepared() {}
            override fun OnSeekComplete() {}
            override fun onVideoSizeChanged(width: Int, height: Int) {}
        })
    }

    //开始播放视频
    private fun startPlayback() {
        // Starts playback only when the path is non-blank and then hides the play icon; otherwise
        // it just logs an error.
        if (!videoPath.isNullOrBlank()) {
            findViewById<VideoTextureView>(R.id.videoView).start()
            findViewById<ImageView>(R.id.playIcon).visibility = View.GONE
        } else {
            LogUtil.error("VideoVerifyService", "Video Path isEmpty")
        }
    }

    //暂停播放
    private fun pausePlayback() {
        // Acts only while the video is playing, and it never changes playing, so a pause caused by
        // onPause is undone automatically in onResume.
        if (findViewById<VideoTextureView>(R.id.videoView) != null) {
            if (findViewById<VideoTextureView>(R.id.videoView).isPlaying) {
                findViewById<VideoTextureView>(R.id.videoView).pause()
                findViewById<ImageView>(R.id.playIcon).visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Plays on first display and on return from the background, unless the user stopped the
        // video or it had finished.
        if (!playing) {
            startPlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after the base class teardown.
        if (findViewById<VideoTextureView>(R.id.videoView) != null) {
            findViewById<VideoTextureView>(R.id.videoView).release()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
