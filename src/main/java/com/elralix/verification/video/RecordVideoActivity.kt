/*
 * Runs a camera screen that records a verification video, shows progress against a configured
 * maximum, and hands a valid file to the playback screen. Tapping the record button toggles
 * between startRecord and stopRecord, and the selected state of that button is the only record of
 * whether recording is running. While recording, timerRunnable re-posts itself on the handler
 * every 100 ms to advance recordedDuration. stopRecord leads to releaseRecorder, which routes to
 * onRecordComplete or handleRecordTooShort; onRecordComplete then checks the file's metadata with
 * validateVideo. Any running audio session is paused while recording and resumed on every stop
 * path.
 */
package com.elralix.verification.video

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.verification.R
import com.elralix.verification.toSafeLong
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.android.record.CameraView
import com.velvatra.android.record.RecordConfig
import com.velvatra.android.record.YppMediaRecorder
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.showIf
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.util.log.LogUtil
import java.io.File

class RecordVideoActivity : BaseActivity(), MediaRecorder.OnErrorListener {

    companion object {

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can launch the screen. The
         * parameter travels under the "PARAM" key, which initExtra reads back with
         * getSerializable.
         */
        @JvmStatic
        fun start(context: Context, param: VideoParam) {
            AppMethodBeat.i(47552)
            LogUtil.info("VideoVerifyService", "start RecordVideoActivity")
            val intent = Intent(context, RecordVideoActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("PARAM", param)
            context.startActivity(intent)
            AppMethodBeat.o(47552)
        }
    }

    private var param: VideoParam? = null
    private var recorder: YppMediaRecorder? = null
    private var videoFilePath: String? = null
    private var recordedDuration = 0f
    private var videoSaved = false
    private var audioSession: IAudioSessionV2? = null
    private val handler = Handler()

    // Advances the recorded time every 100 ms and stops once the maximum duration is reached.
    private val timerRunnable = Runnable {
        // Each tick adds 0.1 s and re-posts itself, so the chain runs until cancelProgressUpdate
        // removes it or the maximum is reached. At the maximum it calls stopRecord and resets the
        // button to the idle state, which goes through the same completion path as a manual stop.
        if (recordedDuration < getMaxDuration()) {
            recordedDuration += 0.1f
            updateProgress(recordedDuration)
            scheduleProgressUpdate()
        } else {
            LogUtil.info("VideoVerifyService", "timeout stopRecord")
            stopRecord()
            updateRecordButton(true)
        }
    }

    override val layoutId = R.layout.verify_activity_record_video

    override fun initExtra(bundle: Bundle) {
        AppMethodBeat.i(47576)
        super.initExtra(bundle)
        // A missing or wrongly typed extra leaves param null, so the duration getters fall back to
        // 30 s and 3 s, and onRecordComplete returns early because scene is null.
        param = bundle.getSerializable("PARAM") as? VideoParam
        AppMethodBeat.o(47576)
    }

    override fun initToolbar() {
        AppMethodBeat.i(47574)
        super.initToolbar()
        LuxStatusBarHelper.setTranslucent(this)
        findViewById<LuxToolbar>(R.id.toolbar).addLeftItem(
            ToolbarItem(2, ImageView(this).apply {
                setImageResource(R.drawable.verify_icon_nav_left)
            }).setOnClickListener {
                onBackPressed()
            }
        )

        AppMethodBeat.o(47574)
    }

    override fun initView() {
        AppMethodBeat.i(47579)
        super.initView()
        val videoCode = param?.videoCode
        // The back camera is used only when isFrontCamera is explicitly false; a null param or a
        // null flag picks the front camera.
        findViewById<CameraView>(R.id.cameraView).setFacing(
            if (param?.isFrontCamera == false) {
                Camera.CameraInfo.CAMERA_FACING_BACK
            } else {
                Camera.CameraInfo.CAMERA_FACING_FRONT
            }
        )
        findViewById<VideoVerifyCodeView>(R.id.videoCode).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                LuxStatusBarHelper.getStatusBarHeight(this@RecordVideoActivity) + dpToPx(14)
        }
        findViewById<FrameLayout>(R.id.topContainer).let {
            // Grows the top container by the status bar height, because the screen is translucent
            // and draws under the status bar.
            it.layoutParams.height = it.layoutParams.height + LuxStatusBarHelper.getStatusBarHeight(this)
        }
        findViewById<VideoVerifyCodeView>(R.id.videoCode).showIf(!videoCode.isNullOrBlank()) {
            setText(videoCode!!)
        }

        findViewById<TextView>(R.id.btnRecord).setOnClickListener {
            toggleRecording()
        }
        adjustLayoutHeights()
        AppMethodBeat.o(47579)
    }

    private fun adjustLayoutHeights() {
        AppMethodBeat.i(47580)
        val btnRecordHeight = dpToPx(100)
        val marginHeight = dpToPx(6)
        // Gives the bottom area whatever height remains after the screen chrome and the button.
        // Example: with a 2340 px screen, 130 px navigation bar, 80 px status bar and a density of
        // 3 (margin 18 px, button 300 px), the height is 1812 px.
        val videoContainerHeight = LuxScreenUtil.getScreenHeight() - LuxScreenUtil.getNavigationBarHeight() - LuxStatusBarHelper.getStatusBarHeight(this) - marginHeight - btnRecordHeight
        findViewById<LinearLayout>(R.id.bottomLinear).apply {
            layoutParams.height = videoContainerHeight
        }
        // Centres the record label vertically in the area left beside the button. With the numbers
        // above, the top margin is (1812 - 300) / 2 = 756 px.
        val marginTop = (videoContainerHeight - btnRecordHeight) / 2
        findViewById<TextView>(R.id.recordText).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = marginTop
        }
        AppMethodBeat.o(47580)
    }

    override fun onResume() {
        AppMethodBeat.i(47584)
        super.onResume()
        // Checked on every resume, because the permission can be revoked while the screen is in
        // the background. Without it the activity closes through onBackPressed.
        if (hasCameraPermission()) {
            try {
                findViewById<CameraView>(R.id.cameraView).start()
            } catch (e: Exception) {
                LogUtil.e("VideoVerifyService", "start camera failed: $e")
                LuxToast.show("无法打开相机")
                onBackPressed()
            }
        } else {
            LuxToast.show("请开启相机和录音权限")
            LogUtil.e("VideoVerifyService", "请开启相机和录音权限")
            onBackPressed()
        }
        AppMethodBeat.o(47584)
    }

    override fun onPause() {
        AppMethodBeat.i(47591)
        super.onPause()
        LogUtil.info("VideoVerifyService", "RecordVideoActivity onPause")
        // Leaving the screen abandons any recording in progress. The recorder is released without
        // the completion callback, and the button and progress bar are reset, so the user starts
        // over on return.
        findViewById<CameraView>(R.id.cameraView).stop()
        cancelProgressUpdate()
        updateRecordButton(true)
        releaseRecorder(false)
        updateProgress(0f)
        AppMethodBeat.o(47591)
    }

    override fun onDestroy() {
        AppMethodBeat.i(47592)
        super.onDestroy()
        // Clears the service's verifying flag. The pending callback is dropped only when no video
        // reached the playback screen, so a saved video keeps its callback.
        VideoVerifyService.verifying = false
        cancelProgressUpdate()
        releaseRecorder(false)
        if (!videoSaved) VideoVerifyService.pendingCallback = null
        AppMethodBeat.o(47592)
    }

    private fun hasCameraPermission(): Boolean {
        AppMethodBeat.i(47585)
        val result = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        AppMethodBeat.o(47585)
        return result

    }

    private fun toggleRecording() {
        AppMethodBeat.i(47587)
        // The selected state is true only between a successful startRecord and the next
        // updateRecordButton(true). Passing isRecording (true) afterwards switches the button back
        // to idle.
        val isRecording = findViewById<TextView>(R.id.btnRecord).isSelected
        if (isRecording) {
            stopRecord()
            LogUtil.info("VideoVerifyService", "manual stopRecord")
            updateRecordButton(isRecording)
        } else {
            startRecord()
        }
        AppMethodBeat.o(47587)
    }

    private fun bindAudioSession() {
        AppMethodBeat.i(47571)
        val runningSession = AudioSessionManager.getInstance().getRunningSession()
        // Only a session that is both an IAudioSessionV2 and currently running is kept. A null
        // audioSession makes the later resumeAudio calls no-ops.
        audioSession = (runningSession as? IAudioSessionV2)?.takeIf { it.isRunning() }
        audioSession?.let {
            toggleAudio(it, isRecordingAction = true)
        }
        AppMethodBeat.o(47571)
    }

    /**
     * Sends PAUSE_AUDIO when recording starts and RESUME_AUDIO otherwise. The result is only
     * logged, so a failed pause or resume does not block recording.
     */
    private fun toggleAudio(session: IAudioSessionV2, isRecordingAction: Boolean) {
        AppMethodBeat.i(47573)
        session.doAction(object : IAudioSessionActionResult {
            override fun getActionType(): ActionType {
                return if (isRecordingAction) {
                    ActionType.PAUSE_AUDIO
                } else {
                    ActionType.RESUME_AUDIO
                }
            }

            override fun getActionName(): String {
                return "实名认证视频认证"
            }

            override fun onResult(code: Int, message: String?) {
                AppMethodBeat.i(47563)
                LogUtil.info("VideoVerifyService", "$code$message")
                AppMethodBeat.o(47563)
            }
        })
        AppMethodBeat.o(47573)
    }

    private fun resumeAudio() {
        AppMethodBeat.i(47572)
        audioSession?.let {
            toggleAudio(it, false)
        }
        AppMethodBeat.o(47572)
    }

    private fun startRecord() {
        AppMethodBeat.i(47597)
        // Audio is paused before the recorder is created. That is why the catch block resumes it
        // when startup throws.
        bindAudioSession()
        try {
            LogUtil.info("VideoVerifyService", "startRecord")

            videoFilePath = createVideoFile().absolutePath
            val recordConfig = RecordConfig.create(videoFilePath)

            val cameraImpl = findViewById<CameraView>(R.id.cameraView).cameraImpl
            recorder = YppMediaRecorder(cameraImpl, recordConfig)
            // The progress timer and the recording state on the button are set only after
            // startRecording returns. A failure therefore leaves the button idle and no timer
            // running.
            recorder!!.startRecording()
            scheduleProgressUpdate()
            updateRecordButton(false)
        } catch (e: Exception) {
            LogUtil.e("VideoVerifyService", "startRecord failed $e")
            LuxToast.show("录制失败，请稍后重试")
            resumeAudio()
        }

        AppMethodBeat.o(47597)
    }

    private fun scheduleProgressUpdate() {
        AppMethodBeat.i(47601)
        handler.postDelayed(timerRunnable, 100L)
        AppMethodBeat.o(47601)
    }

    private fun cancelProgressUpdate() {
        AppMethodBeat.i(47602)
        handler.removeCallbacks(timerRunnable)
        AppMethodBeat.o(47602)
    }

    private fun updateProgress(duration: Float) {
        AppMethodBeat.i(47582)
        // Scales elapsed seconds to the bar's own maximum. Example: 15 s of a 30 s limit on a bar
        // with max 1000 gives progress 500.
        val progressValue = (duration * findViewById<ProgressBar>(R.id.progressBar).max / getMaxDuration()).toInt()
        findViewById<ProgressBar>(R.id.progressBar).progress = progressValue
        AppMethodBeat.o(47582)
    }

    private fun updateRecordButton(start: Boolean) {
        AppMethodBeat.i(47594)
        // Passing true shows the idle state (unselected, with the start label), and false shows
        // the recording state.
        findViewById<TextView>(R.id.btnRecord).isSelected = !start
        findViewById<TextView>(R.id.recordText).text = if (start) "点击录制" else "结束录制"
        AppMethodBeat.o(47594)
    }

    private fun stopRecord() {
        AppMethodBeat.i(47599)
        LogUtil.info("VideoVerifyService", "stopRecord: $recordedDuration")
        cancelProgressUpdate()
        // Passes true so the recorded length is judged. resumeAudio is also called here after
        // releaseRecorder has already called it.
        releaseRecorder(true)
        resumeAudio()
        AppMethodBeat.o(47599)
    }

    private fun releaseRecorder(needCallback: Boolean) {
        AppMethodBeat.i(47605)
        recorder?.apply {
            stopRecording()
            releaseRecorder()
        }

        if (needCallback) {
            // The decision uses recordedDuration before it is reset to 0 below. onRecordComplete's
            // log also reads it before the reset.
            if (isMinDurationReached()) {
                onRecordComplete()
            } else {
                handleRecordTooShort()
            }
        }
        // Resetting here means the next recording starts its count from zero, whichever path ended
        // the last one.
        recordedDuration = 0f
        resumeAudio()
        AppMethodBeat.o(47605)
    }

    private fun handleRecordTooShort() {
        AppMethodBeat.i(47606)
        LogUtil.d("video record time is too short: $recordedDuration")
        updateProgress(0f)
        updateRecordButton(true)
        val tips = "小于${getMinDuration()}秒"
        LuxToast.show(tips)
        // Removes the short file and clears the path, so a later onRecordComplete cannot pick up a
        // stale file.
        deleteVideoFile(videoFilePath)
        videoFilePath = null
        AppMethodBeat.o(47606)
    }

    private fun onRecordComplete() {
        AppMethodBeat.i(47607)
        val filePath = videoFilePath
        val scene = param?.scene
        // Without a file path or a scene there is nothing to hand on, so the method returns
        // quietly. AppMethodBeat.o is called with the same id before returning, keeping it paired
        // with the entry call.
        if (filePath.isNullOrBlank() || scene.isNullOrBlank()) {
            AppMethodBeat.o(47607)
            return
        }
        LogUtil.e("VideoVerifyService", " Record video File: $videoFilePath, size: ${File(filePath).length()}, duration: $recordedDuration")
        if (validateVideo(filePath)) {
            // Marks the video as saved before leaving, so onDestroy keeps
            // VideoVerifyService.pendingCallback for the playback flow.
            videoSaved = true
            VideoPlayActivity.start4(this, filePath, scene)
        }
        AppMethodBeat.o(47607)
    }

    private fun validateVideo(filePath: String): Boolean {
        AppMethodBeat.i(47614)
        val metadataRetriever = MediaMetadataRetriever()
        try {
            metadataRetriever.setDataSource(filePath)
            val metadata = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
            val duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            LogUtil.info("VideoVerifyService", " Video Metadata: $metadata, width: ${metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)}, height: ${metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)}, duration: $duration")
            // Rejects files whose metadata does not report a video track. The comparison ignores
            // case.
            if (!"yes".equals(metadata, true)) {
                LuxToast.show("录制失败，请稍后重试")
                AppMethodBeat.o(47614)
                return false
            }

            // Metadata duration is in milliseconds and allows one extra second above the limit.
            // With the 30 s default, anything over 31000 ms is rejected.
            if (duration.toSafeLong() > (getMaxDuration() + 1) * 1000) {
                val tips = "视频大于${getMaxDuration()}秒"
                LuxToast.show(tips)
                AppMethodBeat.o(47614)
                return false
            }

            // Checks the file's real length, separately from the timer-based check. With the 3 s
            // default, anything under 3000 ms is rejected.
            if (duration.toSafeLong() < getMinDuration() * 1000) {
                val tips = "视频小于${getMinDuration()}秒"
                LuxToast.show(tips)
                AppMethodBeat.o(47614)
                return false
            }
        } catch (e: Exception) {
            LogUtil.info("VideoVerifyService", "Video Metadata error: $e")
            LuxToast.show("录制失败，请稍后重试")
            AppMethodBeat.o(47614)
            return false
        } finally {
            // Release runs on every path, including the early returns, and a failure during
            // release is swallowed.
            runCatching { metadataRetriever.release() }
        }
        AppMethodBeat.o(47614)
        return true

    }

    private fun isMinDurationReached(): Boolean {
        AppMethodBeat.i(47610)
        // The comparison is strict, so a recording timed at exactly the minimum counts as too
        // short. With the default of 3 s, the timer has to pass 3.0 s.
        val reached = recordedDuration > getMinDuration()
        AppMethodBeat.o(47610)
        return reached
    }

    private fun getMaxDuration(): Float {
        // param.maxVideoDuration is used when set, otherwise 30 s; getMinDuration below falls back
        // to 3 s the same way.
        return param?.maxVideoDuration?.toFloat() ?: 30f
    }

    private fun getMinDuration(): Float {
        return param?.minVideoDuration?.toFloat() ?: 3f
    }

    override fun onError(mr: MediaRecorder?, what: Int, extra: Int) {
        AppMethodBeat.i(47612)
        // Releases without the completion callback, so neither the file checks nor the too-short
        // handling run before the screen finishes.
        releaseRecorder(false)
        LogUtil.e("VideoVerifyService", " Record video onError: $mr, what: $what, extra: $extra")
        LuxToast.show("录制失败，请稍后重试")
        finish()
        AppMethodBeat.o(47612)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(47608)
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with request code 10001 closes this screen. It also clears
        // VideoVerifyService.pendingCallback.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            finish()
            VideoVerifyService.pendingCallback = null
        }
        AppMethodBeat.o(47608)
    }

    override fun needFullScreen() = true

    override fun needToolBar() = false

    override fun needStateLayout() = false
}
