/*
 * Implements a hold-to-talk voice message panel: it records from the microphone, lets the user
 * preview or discard the take, then converts it to a WAV file in the cache directory and hands the
 * path and duration to sendVoiceListener. Control starts in onStartRecord, which asks for audio
 * permission, then startRecord checks storage permission, then startRecording gets audio focus,
 * starts the per-second record timer and starts the recorder. The other VoiceActionListener
 * callbacks end the gesture by sending, deleting or switching to preview with a countdown. State
 * shared across these paths includes recordTime (written by the record timer, read when sending),
 * playTime and isPlaying (owned by the preview countdown), and isAutoSent, which stops a 60-second
 * auto-send from being followed by a second send on release.
 */
package com.ixrovio.im.dialog

import android.Manifest
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.slkmedia.mediaeditengine.AudioEditEngineEnv
import android.slkmedia.mediaeditengine.MediaConvertToWAVListener
import android.slkmedia.mediaeditengine.MicrophoneAudioRecorder
import android.slkmedia.mediaeditengine.MicrophoneAudioRecorderOptions
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.im.R
import com.ixrovio.im.session.viewmodel.P2PChatViewModel
import com.ixrovio.im.util.ShadowWindow
import com.ixrovio.im.util.VoiceActionListener
import com.ixrovio.im.util.VoiceTouchEventListener
import com.mivomex.common.SimpleSubscriber
import com.elralix.net.lift.RxSchedulers
import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.doricdownload.utils.FileUtils
import com.velvatra.hermes.adapter.media.AudioHelper
import com.velvatra.hermes.adapter.media.MediaUtil
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import com.velvatra.util.permission.Permissions

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.im_dialog_p2p_voice.view.*

import java.io.File
import java.util.concurrent.TimeUnit

class P2PSendVoicePanel(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), VoiceActionListener {
    /**
     * Null until initAudioRecorder runs on the first successful startRecording; every recorder
     * call uses a safe call, so actions taken before that do nothing.
     */
    private var recorder: MicrophoneAudioRecorder? = null
    private var borderAnimation: Animation? = null

    var viewModel: P2PChatViewModel? = null

    private var shadowWindow: ShadowWindow? = null
    private var recordTimerDisposable: Disposable? = null
    private var countDownDisposable: Disposable? = null

    /**
     * Set only in initAudioRecorder, so a panel builds its recorder once and reuses it for later
     * recordings.
     */
    private var isRecorderInitialized = false

    /**
     * Receives the WAV path and the duration in milliseconds, taken as recordTime seconds times
     * 1000.
     */
    var sendVoiceListener: ((String, Long) -> Unit)? = null
    /**
     * True while the finger is over the play or delete zone; startRecordTimer checks it so the
     * hint text set by the zone callbacks is not overwritten by the elapsed-time text.
     */
    private var isCancelSend = false
    /**
     * Whole seconds since recording began, copied from the record timer's tick index; reset to 0
     * after each WAV conversion.
     */
    private var recordTime: Long? = 0L
    /**
     * Seconds left in the preview countdown; kept across a pause so playback resumes counting from
     * where it stopped.
     */
    private var playTime: Long? = 0L

    /**
     * Together with isDeleteReady, makes the pop animation run once per entry into a zone rather
     * than on every repeated status callback.
     */
    private var isPlayReady = false

    private var isDeleteReady = false
    private var isPlaying = false
    /**
     * Set when the 60-second limit triggers sendVoice; onEndRecord checks it and skips its own
     * send when the finger is later lifted.
     */
    private var isAutoSent = false

    private val disposables = CompositeDisposable()

    /**
     * Resolved on first access and then cached, so the panel keeps using whichever activity was
     * current at that moment.
     */
    private val presentActivityLazy = lazy {
        AppLifecycleManager.getInstance().getCurrentActivity()
    }

    private val presentActivity
        get() = presentActivityLazy.value


    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Inflates the layout into this view before initViews, because the synthetic view references
     * below depend on the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.im_dialog_p2p_voice, this, true)
        initViews()
        tvVoiceCancel.setOnClickListener {
            resetRecording()
        }
        tvVoiceSend.setOnClickListener {
            sendVoice()
        }
        ivPlayer.setOnClickListener {
            playVoice()
        }
    }

    /**
     * Idle restores the normal icons and snaps the scale back; non-idle shows the ready icons and
     * plays the pop animation only on the first call after leaving idle.
     */
    private fun setRecordingViewStatusForDelete(isRecordIDLE: Boolean) {
        ivDeleteIcon.setImageResource(if (isRecordIDLE) R.drawable.im_msg_input_voice_del_pre else R.drawable.im_msg_input_voice_del_ready)
        ivVoiceRightAw.setImageResource(if (isRecordIDLE) R.drawable.im_msg_input_voice_arrow_right_nor else R.drawable.im_msg_input_voice_arrow_right_ani)
        if (isRecordIDLE) {
            isDeleteReady = false
            animateScale(ivDeleteIcon, true)
        } else {
            if (!isDeleteReady) {
                isDeleteReady = true
                animateScale(ivDeleteIcon, false)
            }
        }
    }

    private fun setRecordingViewStatusForPlay(isRecordIDLE: Boolean) {
        ivVoiceLeftAw.setImageResource(if (isRecordIDLE) R.drawable.im_msg_input_voice_arrow_left_nor else R.drawable.im_msg_input_voice_arrow_left_ani)
        ivPlayIcon.setImageResource(if (isRecordIDLE) R.drawable.im_msg_input_voice_play_pre else R.drawable.im_msg_input_voice_play_ready)
        if (isRecordIDLE) {
            isPlayReady = false
            animateScale(ivPlayIcon, true)
        } else {
            if (!isPlayReady) {
                isPlayReady = true
                animateScale(ivPlayIcon, false)
            }
        }
    }

    fun dismissShadowWindow() {
        if (shadowWindow?.isShowing().booleanOrFalse) {
            shadowWindow?.dismiss()
        }
    }

    /**
     * The conversion listener is registered before initialize because it is the only place the
     * result of sendVoice's convertToWav arrives.
     */
    fun initAudioRecorder() {
        LogUtil.log("P2PSendVoicePanel initAudioRecorder")
        AudioEditEngineEnv.setupAudioManager(context)
        recorder = MicrophoneAudioRecorder(context)
        recorder?.setMediaConvertToWAVListener(object : MediaConvertToWAVListener {
            override fun conVertToWavSuccess(status: Boolean) {
                LogUtil.log("P2PSendVoicePanel setMediaConvertToWAVListener isSuccess:$status")
                if (status) {
                    // For example, a recordTime of 12 reports a duration of 12000 ms along with
                    // the fixed VOICE_PATH.
                    sendVoiceListener?.invoke(VOICE_PATH, recordTime.longOrZero * 1000)
                } else {
                    LuxToast.showIconToast("音频录制失败，请重新尝试")
                }
                // Cleared on both success and failure so the next recording starts its count from
                // zero.
                recordTime = 0L
            }
        })
        val opt = MicrophoneAudioRecorderOptions()
        opt.isControlAudioManger = false
        recorder?.initialize(opt)
        isRecorderInitialized = true
    }

    fun initViews() {
        // The touch listener receives this panel as its VoiceActionListener together with the play
        // and delete containers; the override methods below are the callbacks it drives.
        val listener = VoiceTouchEventListener(context, this@P2PSendVoicePanel, flPlayContainer, flDeleteContainer)
        ivVoice.setOnTouchListener(listener)
        // Loaded once here and restarted by showBorderAnimation each time recording or playback
        // begins.
        borderAnimation = AnimationUtils.loadAnimation(context, R.anim.im_voice_border_animator)
        borderAnimation?.interpolator = LinearInterpolator()
        resetToNormal()
    }

    /**
     * Recording proceeds only when the audio focus callback reports status 0; any other status, or
     * a failed startRecord, shows a toast and calls resetRecording.
     */
    fun startRecording() {
        LogUtil.log("P2PSendVoicePanel innerRecord")
        AudioHelper.requestFocus(true, object : AudioHelper.ProcessAudioSessionCallback {
            override fun onResult(status: Int, msg: String, actionType: ActionType) {
                LogUtil.log("P2PSendVoicePanel innerRecord status:$status")
                if (status == 0) {
                    // Shows the panel and starts the record timer before the recorder starts, so
                    // the timer's first tick at 0 arrives right away.
                    showRecordingPanel()
                    presentActivity?.window?.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    if (!isRecorderInitialized) {
                        initAudioRecorder()
                    }
                    // Called with 0 before every start; resetRecording makes the same call after a
                    // cancel.
                    recorder?.backDelete(0)
                    if (!recorder?.startRecord().booleanOrFalse) {
                        LuxToast.showIconToast("录制失败，请重新录制")
                        resetRecording()
                    }
                } else {
                    LuxToast.showIconToast("录制失败，请重新录制")
                    context?.let { MediaUtil.showMicBusyToast(it) }
                    resetRecording()
                }
            }
        })
    }

    /**
     * Used by onEndRecord when the release came before the record timer's one-second tick.
     */
    fun showLimitSendTip() {
        LogUtil.log("P2PSendVoicePanel onLimitSend")
        resetToNormal()
        tvVoiceTip.setTextColor(resColor(R.color.lux_c41))
        tvVoiceTip.text = "说话时间小于1\""
    }

    /**
     * Clears the keep-screen-on flag that startRecording set; views are left for the calling
     * callback to arrange.
     */
    fun stopRecording() {
        LogUtil.log("P2PSendVoicePanel onStopRecord")
        presentActivity?.window?.setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Stops the recorder if it is still capturing, otherwise closes any open preview player,
        // so the recorder is never left active once this returns.
        if (recorder?.isRecording().booleanOrFalse) {
            recorder?.stopRecord()
        } else {
            recorder?.closeAudioPlayer()
        }
        stopRecordTimer()
    }

    /**
     * Stops the preview countdown first so a late tick cannot overwrite the idle hint set below.
     */
    fun resetRecording() {
        LogUtil.log("P2PSendVoicePanel onVideoPlayCancel")
        stopPlayCountdown()
        if (recorder?.isRecording().booleanOrFalse) {
            recorder?.stopRecord()
        } else {
            recorder?.closeAudioPlayer()
        }
        recorder?.backDelete(0)
        tvVoiceTip.setTextColor(resColor(R.color.lux_c2))
        tvVoiceTip.text = resources?.getString(R.string.im_msg_input_voice_tip_nor)
        resetToNormal()

    }

    /**
     * Toggles preview playback; a null recorder means nothing was ever recorded on this panel.
     */
    fun playVoice() {
        LogUtil.log("P2PSendVoicePanel onVoicePlayEvent")
        if (recorder == null) {
            LuxToast.showIconToast("录音文件出错，请重新录制")
            return
        }
        if (isPlaying) {
            ivPlayer.setImageResource(R.drawable.im_msg_input_player)
            clearBorderAnimation()
            recorder?.pauseAudioPlay()
            // stopPlayCountdown zeroes playTime, so the remaining seconds are saved and put back
            // to allow a later resume.
            val time = playTime
            stopPlayCountdown()
            playTime = time
        } else {
            val status = recorder?.openAudioPlayer()
            if (!status.booleanOrFalse) {
                LuxToast.showIconToast("试听失败，请重新播放")
            } else {
                recorder?.startAudioPlay()
                tvVoiceTip.text = resources?.getString(R.string.im_msg_input_voice_tip_play, 0)
                tvVoiceTip.paint.isFakeBoldText = false
                tvVoiceTip.setTextColor(resColor(R.color.color1D9AFF))
                ivPlayer?.setImageResource(R.drawable.im_msg_input_voice_stop_play)
                showBorderAnimation()
                // Resumes from the saved seconds, otherwise counts down the whole take; a 7400 ms
                // duration gives 7400 / 1000 = 7 seconds.
                if (playTime.longOrZero != 0L)
                    startCountDownTimer(playTime.longOrZero)
                else
                    startCountDownTimer((recorder?.playDurationMs.longOrZero / 1000).toLong())
            }
        }
    }

    /**
     * resetToNormal runs first because it disposes the record timer, so no further tick can
     * trigger the 60-second auto-send again.
     */
    fun sendVoice() {
        LogUtil.log("P2PSendVoicePanel onVoiceSendEvent")
        resetToNormal()
        if (recorder?.isRecording().booleanOrFalse) {
            recorder?.stopRecord()
        } else {
            recorder?.closeAudioPlayer()
        }

        // The directory and file are prepared before conversion; the result is reported to the
        // listener set in initAudioRecorder, which then calls sendVoiceListener.
        FileUtils.prepareDir(IM_CACHE_DIR)
        FileUtils.prepareFile(VOICE_PATH)
        recorder?.convertToWav(VOICE_PATH)
    }

    /**
     * With cancel the scale snaps back to 1; otherwise scale goes 1 to 1.3 and back to 1 over the
     * animator's default duration.
     */
    fun animateScale(view: View?, cancel: Boolean) {
        if (view == null) return
        if (cancel) {
            view.scaleX = 1F
            view.scaleY = 1F
        } else {
            val pvhX = PropertyValuesHolder.ofKeyframe("scaleX", Keyframe.ofFloat(0F, 1F), Keyframe.ofFloat(0.5F, 1.3F), Keyframe.ofFloat(1F, 1F))
            val pvhY = PropertyValuesHolder.ofKeyframe("scaleY", Keyframe.ofFloat(0F, 1F), Keyframe.ofFloat(0.5F, 1.3F), Keyframe.ofFloat(1F, 1F))
            val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY)
            objectAnimator.start()
        }
    }

    fun showBorderAnimation() {
        // Returns early when the border view is absent, as the other border helpers do.
        if (ivVoiceBorder == null) return
        if (ivVoiceBorder.visibility == View.GONE)
            ivVoiceBorder.visibility = View.VISIBLE
        borderAnimation?.let {
            ivVoiceBorder.startAnimation(it)
        }
    }

    /**
     * Collected subscriptions are cleared in onDetachedFromWindow.
     */
    fun addDisposable(subscription: Disposable) {
        disposables.add(subscription)
    }

    /**
     * Returns the panel to idle: the record timer is stopped and the cancel flag cleared even when
     * the early return below skips the view changes.
     */
    fun resetToNormal() {
        LogUtil.log("P2PSendVoicePanel resetNormal")
        stopRecordTimer()
        isCancelSend = false
        if (ivVoiceBorder == null) return
        if (ivVoiceBorder.visibility == View.VISIBLE)
            ivVoiceBorder.visibility = View.GONE
        tvVoiceTip.setTextColor(resColor(R.color.lux_c2))
        tvVoiceTip.paint.isFakeBoldText = false
        tvVoiceTip.text = resString(R.string.im_msg_input_voice_tip_nor)
        llVoiceOperatorPanel.visibility = GONE
        ivVoice.visibility = VISIBLE
        ivVoice.setImageResource(R.drawable.im_msg_input_audio)
        ivPlayer.visibility = GONE
        clearBorderAnimation()
        // Hides the zone controls and resets their icons and scale to idle.
        setOperatorVisibility(false, true)
        dismissShadowWindow()

    }

    /**
     * INVISIBLE rather than GONE keeps the arrow and icon slots in the layout, so the panel does
     * not shift while zones appear and disappear.
     */
    fun setOperatorVisibility(isShow: Boolean, isRecordIDLE: Boolean) {
        ivVoiceRightAw.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        ivVoiceLeftAw.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        ivPlayIcon.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        tvLeftAudition.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        tvRightDelete.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        ivDeleteIcon.visibility = if (isShow) View.VISIBLE else View.INVISIBLE

        setRecordingViewStatusForDelete(isRecordIDLE)
        setRecordingViewStatusForPlay(isRecordIDLE)
        // Clearing both flags lets the pop animations play again the next time the controls are
        // shown.
        if (!isShow) {
            isPlayReady = false
            isDeleteReady = false
        }
    }

    /**
     * Builds a single ShadowWindow on first use and reuses it; the panel's screen y coordinate
     * tells it where to show.
     */
    fun showShadowWindow() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        if (shadowWindow?.isShowing().booleanOrFalse) {
            return
        }
        if (shadowWindow == null) {
            shadowWindow = ShadowWindow(context)
            shadowWindow?.setVoiceWindowListener(object : ShadowWindow.VoiceWindowListener {
                // Back presses are always consumed; while the window is showing they discard the
                // recording through resetRecording.
                override fun onBackPressed(): Boolean {
                    if (shadowWindow?.isShowing().booleanOrFalse && tvVoiceTip != null) {
                        resetRecording()
                    }
                    return true
                }
            })
        }
        shadowWindow?.showAt(location[1])
        return
    }

    fun clearBorderAnimation() {
        if (ivVoiceBorder == null) return
        if (ivVoiceBorder.visibility == View.VISIBLE)
            ivVoiceBorder.visibility = View.GONE
        if (null != borderAnimation) {
            ivVoiceBorder.clearAnimation()
        }
    }

    /**
     * Emits time, time-1, ... once per second starting immediately; with time 3 the ticks show 3,
     * 2, 1 and the 0 tick ends playback.
     */
    public fun startCountDownTimer(time: Long) {
        isPlaying = true
        LogUtil.log("P2PSendVoicePanel startCountDownTimer time:$time")
        // Disposes any earlier countdown so two timers never drive the same text.
        countDownDisposable?.dispose()
        countDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS).map {
            time - it
        }.compose(RxSchedulers.ioToMain()).subscribeWith(object : SimpleSubscriber<Long>() {
            override fun onResult(success: Boolean, t: Long?) {
                if (success && t != null) {
                    // At zero the player is closed, the border cleared and the countdown disposed,
                    // leaving playTime 0 so the next preview plays the whole take.
                    if (t <= 0L) {
                        playTime = 0L
                        tvVoiceTip.setTextColor(resColor(R.color.lux_c2))
                        tvVoiceTip.text = resources?.getString(R.string.im_msg_input_voice_tip_ready_play, (recorder?.playDurationMs.longOrZero / 1000).toLong())
                        tvVoiceTip.paint.isFakeBoldText = false
                        ivPlayer?.setImageResource(R.drawable.im_msg_input_player)
                        recorder?.closeAudioPlayer()
                        clearBorderAnimation()
                        stopPlayCountdown()
                    } else {
                        // Saved on every tick so playVoice can resume from this value after a
                        // pause.
                        playTime = t
                        tvVoiceTip.paint.isFakeBoldText = true
                        tvVoiceTip.text = resources?.getString(R.string.im_msg_input_voice_tip_play, t)
                    }
                }
            }
        })
    }

    /**
     * Tick values are seconds since start (0, 1, 2, ...) and are stored as recordTime before any
     * other check.
     */
    fun startRecordTimer() {
        recordTimerDisposable?.dispose()
        recordTimerDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain()).subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        recordTime = t
                        // The recording is sent automatically once it reaches 60 seconds
                        if (recordTime.longOrZero >= 60) {
                            // sendVoice disposes this timer through resetToNormal, so the
                            // auto-send happens at most once per recording.
                            isAutoSent = true
                            sendVoice()
                            return
                        }
                        if (success && null != t && !isCancelSend)
                            showRecordingTime(t.toInt())
                    }
                })
    }

    /**
     * Without write-storage permission the recording is reset whatever the request result, so the
     * user has to press again after granting.
     */
    fun startRecord() {
        LogUtil.log("P2PSendVoicePanel startRecord")
        if (Permissions.hasWriteStoragePermission()) {
            startRecording()
        } else {
            YppPermission.requestStorageNoMedia(presentActivity, "xxqNormal", { result: Boolean? ->
                resetRecording()
                // A toast is shown only when the user denied and the system still allows showing a
                // rationale.
                if (result != null && !result && presentActivity != null) {
                    presentActivity?.let {
                        if (YppPermission.shouldShowRationale(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            LuxToast.showIconToast("请开启文件存储和访问权限")
                        }
                    }
                }
            })
        }
    }

    fun showRecordingPanel() {
        showBorderAnimation()
        startRecordTimer()
        setOperatorVisibility(true, true)
    }

    /**
     * Zeroing playTime here is why playVoice saves and restores it when pausing.
     */
    fun stopPlayCountdown() {
        countDownDisposable?.dispose()
        countDownDisposable = null
        isPlaying = false
        playTime = 0L
    }

    fun stopRecordTimer() {
        recordTimerDisposable?.dispose()
        recordTimerDisposable = null
    }

    /**
     * Shows the elapsed seconds in bold blue during recording.
     */
    fun showRecordingTime(recordTime: Int) {
        tvVoiceTip.paint.isFakeBoldText = true
        tvVoiceTip.setTextColor(resColor(R.color.color1D9AFF))
        tvVoiceTip.text = resources.getString(R.string.im_msg_input_voice_tip_recording, recordTime)
    }

    /**
     * Entering the delete zone swaps the hint and sets isCancelSend; leaving it only clears the
     * flag, and the next timer tick restores the elapsed-time text.
     */
    override fun onDeleteStatusChange(isRecordIDLE: Boolean) {
        setRecordingViewStatusForDelete(isRecordIDLE)
        if (!isRecordIDLE) {
            isCancelSend = true
            tvVoiceTip.setTextColor(resColor(R.color.lux_c2))
            tvVoiceTip.paint.isFakeBoldText = false
            tvVoiceTip.text = "松手取消发送"
        } else {
            isCancelSend = false
        }
    }

    /**
     * Releasing over neither zone: sends if at least one second elapsed, otherwise shows the
     * too-short tip. A release before the timer's second tick leaves recordTime at 0.
     */
    override fun onEndRecord(recordTimeMillis: Long) {
        LogUtil.log("P2PSendVoicePanel onEndRecord recordTimeMillis:$recordTimeMillis")
        setOperatorVisibility(false, true)
        stopRecording()
        // The 60-second auto-send already sent this take, so only the flag is cleared.
        if (isAutoSent) {
            isAutoSent = false
            return
        }
        if (recordTime.longOrZero >= 1) {
            sendVoice()
        } else {
            showLimitSendTip()
        }
    }

    /**
     * Discards the take on release over the delete zone and returns to idle.
     */
    override fun onEndRecordByDelete() {
        LogUtil.log("P2PSendVoicePanel onEndRecordByDelete")
        stopRecording()
        ivVoice.setImageResource(R.drawable.im_msg_input_audio)
        ivVoice.visibility = View.VISIBLE
        resetToNormal()
    }

    /**
     * Mirrors onDeleteStatusChange for the preview zone.
     */
    override fun onPlayStatusChange(isRecordIDLE: Boolean) {
        setRecordingViewStatusForPlay(isRecordIDLE)
        if (!isRecordIDLE) {
            isCancelSend = true
            tvVoiceTip.setTextColor(resColor(R.color.lux_c2))
            tvVoiceTip.paint.isFakeBoldText = false
            tvVoiceTip.text = "松手试听"
        } else {
            isCancelSend = false
        }
    }

    /**
     * Always returns false.
     */
    override fun interceptTouch(): Boolean {
        return false
    }

    /**
     * Switches to preview mode: hides the record button, shows the play button and operator panel,
     * and shows the shadow window whose back press discards the take.
     */
    override fun onEndRecordByPrePlay() {
        LogUtil.log("P2PSendVoicePanel onEndRecordByPrePlay")
        ivVoice.visibility = GONE
        ivPlayer.visibility = View.VISIBLE
        ivPlayer.setImageResource(R.drawable.im_msg_input_player)
        clearBorderAnimation()
        setOperatorVisibility(false, true)
        llVoiceOperatorPanel.visibility = View.VISIBLE
        stopRecording()
        // recordTime is in seconds here, so the hint shows the recorded length.
        tvVoiceTip.text = resources?.getString(R.string.im_msg_input_voice_tip_ready_play, recordTime)
        showShadowWindow()
    }

    /**
     * Clears any leftover auto-send flag, then starts the permission chain: audio permission, then
     * storage permission in startRecord, then startRecording.
     */
    override fun onStartRecord() {
        LogUtil.log("P2PSendVoicePanel onStartRecord")
        isAutoSent = false
        ivVoice.setImageResource(R.drawable.im_msg_input_audio_pressed)
        addDisposable(YppPermission
                .requestRecordAudioWithResult(presentActivity, "xxqNormal", { isAllow, isNeverAskAgain ->
                    if (isAllow) {
                        startRecord()
                    } else {
                        if (isNeverAskAgain) {
                            LuxToast.showIconToast("请先开启录音权限")
                        }
                        resetRecording()
                    }
                }))
    }

    /**
     * Disposes subscriptions and both timers before terminating the recorder, so no tick touches
     * it afterward.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        stopRecordTimer()
        stopPlayCountdown()
        recorder?.terminate()
        super.onDetachedFromWindow()
    }

    /**
     * The path is built once when the class loads and shared by all instances, so each conversion
     * writes over the same voice.wav.
     */
    companion object {
        private val IM_CACHE_DIR = CacheManager.getInstance().getCacheService(0, "YuerLive").getCachePath() + File.separator + "im" + File.separator
        private val VOICE_PATH = IM_CACHE_DIR + "voice.wav"
        /**
         * Exposes the same fixed path that sendVoiceListener receives.
         */
        val voiceFilePath
            get() = VOICE_PATH
    }
}
