/*
 * Drives the wired screen-projection page. The user picks audio on or off, resolution, frame rate
 * and bitrate, then starts projecting to the PC over USB. The start click checks four things in
 * order: an H.264 encoder, overlay permission, a USB connection and, when audio is on, the
 * record-audio permission. Only then does startRecording configure the shared RecordInstance
 * singleton from the values held in ScreenRecordUitls. State codes from RecordInstance come back
 * through one callback, which switches between the connecting, connected and disconnected views,
 * retries on USB read or write trouble and ends the session on fatal errors. The close item, the
 * end button and the error dialog all finish through releaseRecordInstance followed by
 * navigateToEntry.
 */
package com.ixrovio.streaming.pcprojection

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.pcprojection.dialog.WarnHostDialog
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.visibleIf
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.permission.YppPermission
import com.velvatra.sonalive.pcprojection.RecordInstance
import com.velvatra.sonalive.pcprojection.utils.H264CheckTool
import com.velvatra.sonalive.pcprojection.utils.ScreenRecordUitls
import com.velvatra.util.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * 有线投屏入口
 */
@Route(path = "/stream/screenrecord")
class ScreenRecordActivity : ScreenBaseActivity(){

    /**
     * Each sheet is kept after builder.show so that its own item listener can dismiss it once a
     * choice is made; a null value just skips the dismiss.
     */
    var bitrateSheet :LuxActionSheet? = null
    var fpsSheet :LuxActionSheet? = null
    var screenSheet :LuxActionSheet? = null
    /**
     * Kept so that both the dialog's own confirm button and a later USB_REAL_CONNECTED state can
     * dismiss the "check USB" prompt.
     */
    var connectDialog : AlertDialog? = null
    /**
     * Shown by navigateToEntry while routing and dismissed in onArrival, just before finish.
     */
    var loadingDialog : Dialog? = null
    /**
     * Set by showErrorDialog after the recorder has been released; while it is true, onNewIntent
     * ignores accessory-attached intents, so a failed session is not re-armed by replugging the
     * cable.
     */
    var hasError = false

    /**
     * Passed as the tag to RecordInstance.setContext in initView.
     */
    private val logTag = ScreenRecordActivity::class.java.canonicalName
    /**
     * colorBlue marks the current choice in the three sheets and the enabled back-home button,
     * colorBlack is the default sheet text, and colorLightGray is the disabled back-home button.
     */
    private val colorBlack = Color.parseColor("#FF111111")
    private val colorBlue = Color.parseColor("#FF5283FF")
    private val colorLightGray = Color.parseColor("#FFD8D8D8")
    /**
     * Toolbar close button, shown before projection starts. After a confirmation it ends
     * projection the same way the end button does. setConnectLayoutVisible hides it once recording
     * begins.
     */
    private var closeItem = ToolbarItem(1, R.string.stm_icfont_small_close ).setClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // When PatchDispatcher.dispatch reports isSupported, the listener returns at once and
            // skips its body. The same guard opens almost every method and callback in this class.
            if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1092, 0).isSupported) {
                return
            }
            // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same number. Early
            // returns elsewhere call o before leaving, so each i stays paired.
            AppMethodBeat.i(69713)
            val dialog = LuxAlertDialog.Builder(this@ScreenRecordActivity)
                    .setMessage("关闭后将结束投屏\n确定结束投屏？")
                    .setPositiveButton("确定",object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface?, i: Int) {
                            if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 1090, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(69701)
                            // The recorder is released and the keep-alive service stopped before
                            // leaving, so that nothing keeps recording after the page is gone.
                            releaseRecordInstance()
                            navigateToEntry()
                            AppMethodBeat.o(69701)
                        }
                    })
                    .setNegativeButton("取消", DialogInterface.OnClickListener {
                        dialog: DialogInterface, which: Int ->
                    })
                    .create()
            dialog?.let {
                it.show()
            }
            AppMethodBeat.o(69713)
            Unit
        }
    })
    /**
     * Defaults to true, is replaced in initView by the stored preference, and is passed to
     * startRecording on every start or automatic restart.
     */
    var useAudio : Boolean = true
    /**
     * Comma-joined text built by TestLogAppendRunnable and emptied by
     * TestPanelClearLogClickListener; both show it in testLogView.
     */
    var logText : String = ""

    override fun getLayoutId(): Int {
        return R.layout.stm_activity_recordscreen
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 4).isSupported) {
            return
        }
        AppMethodBeat.i(69936)
        val toolBar = findViewById<XxqLuxToolbar?>(R.id.toolBar)
        // closeItem goes on the left of the toolbar; the chained calls stop quietly if the toolbar
        // is absent from the layout.
        toolBar?.addLeftItem(closeItem)?.setTitleText("有线投屏")?.setTitleBold(true)

        IconFontUtils.applyIconFont(findViewById(R.id.arrowScreen))
        IconFontUtils.applyIconFont(findViewById(R.id.arrowFps))
        IconFontUtils.applyIconFont(findViewById(R.id.arrowBit))

        // Falls back to audio on when the preference store returns null.
        useAudio = StreamPreference.getInstance()?.isPcProjectionAudioRecord() ?: true

        findViewById<RelativeLayout>(R.id.useAudioPanel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1074, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(68511)
                // The field is set before applyAudioSelection so that the later start click reads
                // the same choice that was just drawn and stored.
                useAudio = true
                applyAudioSelection(useAudio)
                AppMethodBeat.o(68511)
            }
        })
        findViewById<RelativeLayout>(R.id.unuseAudioPanel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1075, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(68515)
                useAudio = false
                applyAudioSelection(useAudio)
                AppMethodBeat.o(68515)
            }
        })

        // The three setting panels only open sheets; the chosen values are stored in
        // ScreenRecordUitls and read by startRecording.
        findViewById<RelativeLayout>(R.id.screenPanel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1076, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(68516)
                showScreenSheet()
                AppMethodBeat.o(68516)
            }

        })
        findViewById<RelativeLayout>(R.id.bitPanel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1077, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(68517)
                showBitrateSheet()
                AppMethodBeat.o(68517)
            }
        })
        findViewById<RelativeLayout>(R.id.fpsPanel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1078, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(68520)
                showFpsSheet()
                AppMethodBeat.o(68520)
            }
        })

        //开始录屏
        val startSubscription = RxView.clicks(findViewById<LuxButton>(R.id.btnStartRecord)).throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        // throttleFirst lets through only the first click in each 2-second window on the main
        // thread, so a double tap 300 ms apart starts projection once.
        register(startSubscription.subscribeBy(onNext = { it ->
            AppMethodBeat.i(68532)
            run startClick@{
                if (PatchDispatcher.dispatch(arrayOf(it), this, false, 1083, 0).isSupported) {
                    return@startClick
                }
                AppMethodBeat.i(68533)
                // Without an H.264 encoder nothing else is checked and only a toast appears.
                if (H264CheckTool.hasH264Encoder()) {

                    //如果没有悬浮窗权限,先申请权限
                    if (needsOverlayPermission()) {
                        // When overlay permission is missing, the click only offers to request it
                        // and returns. The user must tap start again after granting it.
                        var dialog = LuxAlertDialog.Builder(this).setMessage("投屏需要悬浮窗权限\n是否打开？")
                                .setPositiveButton("确定",object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface?, i: Int) {
                                        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 1079, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(68523)
                                        requestOverlayPermission()
                                        AppMethodBeat.o(68523)
                                    }
                                })
                                .setNegativeButton("取消", DialogInterface.OnClickListener {
                                    dialog: DialogInterface, which: Int ->
                                })
                                .create()
                        dialog?.let {
                            it.show()
                        }
                        // The trace is closed here because the return skips the o call at the end
                        // of the block.
                        AppMethodBeat.o(68533)
                        return@startClick
                    }

                    // Recording starts only if USB is already connected; otherwise the user sees
                    // the connection prompt and nothing starts.
                    if (RecordInstance.getInstance().isUsbConnected()) {
                        if (useAudio) {
                            // The callback runs at once if audio permission is already held, or
                            // only after the user grants it; a refusal shows a toast and starts
                            // nothing.
                            checkAndRequestAudioPermission {
                                AppMethodBeat.i(68529)
                                run granted@{
                                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1082, 0).isSupported) {
                                        return@granted
                                    }
                                    AppMethodBeat.i(68530)
                                    // startRecording runs first, then the connect layout replaces
                                    // the settings layout and hides the close item.
                                    startRecording(useAudio)
                                    setConnectLayoutVisible(true)
                                    AppMethodBeat.o(68530)
                                }
                                AppMethodBeat.o(68529)
                            }
                        } else {
                            startRecording(useAudio)
                            setConnectLayoutVisible(true)
                        }
                    } else {
                        // Stored in connectDialog so that a USB_REAL_CONNECTED state arriving
                        // while the prompt is open can close it.
                        connectDialog = LuxAlertDialog.Builder(this).setMessage("请检查USB连接\n或电脑端直播助手的运行状态")
                                .setPositiveButton("确定",object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface?, i: Int) {
                                        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 1081, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(68527)
                                        if (connectDialog != null) {
                                            connectDialog!!.dismiss()
                                        }
                                        AppMethodBeat.o(68527)
                                    }
                                })
                                .create()
                        connectDialog?.let {
                            it.show()
                        }
                        AppMethodBeat.o(68533)
                        return@startClick
                    }
                } else {
                    // Reached only when H264CheckTool finds no H.264 encoder; the user gets only a
                    // toast.
                    com.mivomex.common.toastview.ToastUtil.showToast("编码器不支持类型")
                }
                AppMethodBeat.o(68533)
            }
            AppMethodBeat.o(68532)
        }))

        //返回桌面
        findViewById<LuxButton>(R.id.btnBackHome)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (PatchDispatcher.dispatch(arrayOf(p0), this, false, 1084, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(68536)
                returnToDesktop()
                AppMethodBeat.o(68536)
            }
        })

        //结束投屏
        val stopSubscription = RxView.clicks(findViewById<LuxButton>(R.id.endAndDestory)).throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        // Uses the same 2-second throttle as start; each passing click only opens the
        // confirmation, and the actual stop happens in its positive button.
        register(stopSubscription.subscribeBy(onNext = { it ->
            AppMethodBeat.i(68544)
            run endClick@{
                if (PatchDispatcher.dispatch(arrayOf(it), this, false, 1087, 0).isSupported) {
                    return@endClick
                }
                AppMethodBeat.i(68546)
                val dialog = LuxAlertDialog.Builder(this).setMessage("关闭后将结束投屏\n确定结束投屏？")
                        .setPositiveButton("确定",object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface?, i: Int) {

                                if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 1085, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(68538)
                                // Same order as the close item: release the recorder first, then
                                // route to the entry page, which finishes this activity.
                                releaseRecordInstance()
                                navigateToEntry()
                                AppMethodBeat.o(68538)
                            }
                        })
                        .setNegativeButton("取消", DialogInterface.OnClickListener {
                            dialog: DialogInterface, which: Int ->
                        })
                        .create()
                dialog?.let {
                    it.show()
                }
                AppMethodBeat.o(68546)
            }
            AppMethodBeat.o(68544)
        }))

        // The callback is set on the shared RecordInstance and cleared in releaseRecordInstance and
        // onDestroy, so the singleton stops calling into this activity once it ends.
        val recordInstance = RecordInstance.getInstance()
        // The singleton gets this activity and logTag before the callback is set and before
        // passIntentToRecorder, both of which follow in this method.
        recordInstance.setContext(this@ScreenRecordActivity,logTag)
        recordInstance.setRecordStateCallBack(object : RecordInstance.RecordStateCallBack {

            override fun stateCallback(code: RecordInstance.StateCode) {

                if (PatchDispatcher.dispatch(arrayOf(code), this, false, 1089, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69689)
                // Each incoming state code name is logged before it is handled.
                logMessage(code.name)
                when (code) {
                    RecordInstance.StateCode.USB_CONNECTED -> {
                        //发现连接
                        if (RecordInstance.getInstance().isTryConnect()) {
                            updateConnectingView()
                        }
                    }
                    // During a reconnect attempt, this restarts recording with the current
                    // useAudio and quality settings. The connection prompt closes whether or not a
                    // reconnect attempt is running.
                    RecordInstance.StateCode.USB_REAL_CONNECTED -> {
                        if (RecordInstance.getInstance().isTryConnect()) {
                            //自动恢复录制
                            startRecording(useAudio)
                            updateConnectedView()
                        }
                        connectDialog?.let {
                            it.dismiss()
                        }
                    }
                    RecordInstance.StateCode.USB_DISCONNECTED -> {
                        if (RecordInstance.getInstance().isTryConnect()) {
                            // Stops encoding but keeps the session alive, so a later
                            // USB_REAL_CONNECTED can restart it through startRecording.
                            RecordInstance.getInstance().stopEncodingContinue()
                            updateDisconnectedView()
                        }
                    }
                    RecordInstance.StateCode.USB_WRITEDATA_ERROR -> {
                        // Read and write errors, like the timeout below, go through
                        // toggleRecordingState, which either pauses into the disconnected view or
                        // calls setupContinue, depending on isTryConnect.
                        toggleRecordingState()
                        logMessage("写信息错误")
                    }
                    RecordInstance.StateCode.USB_READDATA_ERROR -> {
                        toggleRecordingState()
                        logMessage("读信息错误")
                    }
                    RecordInstance.StateCode.AUDIO_ERROR -> {
                        // Each of these codes is fatal: showErrorDialog releases the recorder,
                        // sets hasError and returns to the entry page once the dialog is
                        // dismissed.
                        showErrorDialog("录音异常")
                    }
                    RecordInstance.StateCode.SCREEN_REFUSED -> {
                        showErrorDialog("投屏需开启录屏权限")
                    }
                    RecordInstance.StateCode.SCREEN_STOP -> {
                        showErrorDialog("录屏冲突,请关闭其他录屏软件或游戏录像功能")
                    }
                    RecordInstance.StateCode.ENCODE_ERROR -> {
                        showErrorDialog("编码器运行错误")
                    }
                    RecordInstance.StateCode.ENCODE_INIT_ERROR -> {
                        showErrorDialog("编码器初始化错误")
                    }
                    RecordInstance.StateCode.SERVICE_DISCON_ERROR -> {
                        showErrorDialog("服务异常断开")
                    }
                    RecordInstance.StateCode.USB_READDATA_TIME_OUT -> {
                        toggleRecordingState()
                    }
                    else -> {
                    }
                }
                AppMethodBeat.o(69689)
            }

            // Recorder log lines go to LogUtil.logTagged with their own tag, separate from
            // logMessage.
            override fun onLog(logContent: String) {
                if (PatchDispatcher.dispatch(arrayOf(logContent), this, false, 1089, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(69693)
                LogUtil.logTagged("PCPROJECTION LOG", logContent)
                AppMethodBeat.o(69693)
            }
        })
        // The labels show the values currently held in ScreenRecordUitls, so they match what
        // startRecording will use.
        findViewById<TextView>(R.id.fpsContent)?.text = ScreenRecordUitls.frameRate.toString() + "fps"
        findViewById<TextView>(R.id.screenContent)?.text = ScreenRecordUitls.findConfigByLevel(ScreenRecordUitls.selectedLevel).levelName
        findViewById<TextView>(R.id.bitContent)?.text = ScreenRecordUitls.bitrate.toString() + "kbps"

        // Draws the initial selection; applyAudioSelection also writes the value back to the
        // preference.
        applyAudioSelection(useAudio)

        // Hands the launching intent to the recorder; onNewIntent repeats this for later
        // accessory-attached intents.
        passIntentToRecorder()

        initTestPanel()
        AppMethodBeat.o(69936)
    }

    /**
     * 循环使用 场景1:首次连接时 场景2:断开重连后
     */
    fun startRecording(needRecordAudio : Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(needRecordAudio), this, false, 1102, 17).isSupported) {
            return
        }
        AppMethodBeat.i(69963)
        // The keep-alive service starts before the recorder is set up; releaseRecordInstance stops it.
        // Quality is read from ScreenRecordUitls at call time, so a change made in the sheets
        // takes effect at the next start or reconnect.
        startKeepAliveService()
        // Called from the start click, from USB_REAL_CONNECTED during a reconnect attempt and from
        // TestPanelStartClickListener; each call repeats init and the three setup calls in this
        // order.
        RecordInstance.getInstance().init()
        RecordInstance.getInstance().setupQuality(ScreenRecordUitls.selectedLevel, ScreenRecordUitls.bitrate, ScreenRecordUitls.frameRate)
        RecordInstance.getInstance().setNeedRecordAudio(needRecordAudio)
        AppMethodBeat.o(69963)
    }

    /**
     * connectLayout and noConnectLayout are always set to opposite visibility. Whatever isStarted
     * is, closeItem is hidden on every call.
     */
    fun setConnectLayoutVisible(isStarted : Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isStarted), this, false, 1102, 18).isSupported) {
            return
        }
        AppMethodBeat.i(69965)
        closeItem.setVisibility(View.GONE)
        findViewById<RelativeLayout>(R.id.connectLayout)?.let {
            it.visibleIf(isStarted)
        }
        findViewById<RelativeLayout>(R.id.noConnectLayout)?.let {
            it.visibleIf(!isStarted)
        }
        AppMethodBeat.o(69965)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun applyAudioSelection(useAudio : Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(useAudio), this, false, 1102, 10).isSupported) {
            return
        }
        AppMethodBeat.i(69948)
        // The selected drawable and blue text go to the chosen panel, while the unselected
        // drawable and gray text go to the other.
        val leftDrawable = getDrawable(R.drawable.stm_projection_selected)
        val rightDrawable = getDrawable(R.drawable.stm_projection_noselect)
        val textSelectedColor = Color.parseColor("#FF5283FF")
        val textNoSelectColor = Color.parseColor("#FF666666")

        if(useAudio) {
            findViewById<RelativeLayout>(R.id.useAudioPanel)?.let {
                it.background = leftDrawable
            }
            findViewById<TextView>(R.id.useAudioTex1)?.let {
                it.setTextColor(textSelectedColor)
            }
            findViewById<TextView>(R.id.useAudioTex2)?.let {
                it.setTextColor(textSelectedColor)
            }
            findViewById<TextView>(R.id.useAudioTex3)?.let {
                it.setTextColor(textSelectedColor)
            }
            findViewById<RelativeLayout>(R.id.unuseAudioPanel)?.let {
                it.background = rightDrawable
            }
            findViewById<TextView>(R.id.unuseAudioTex1)?.let {
                it.setTextColor(textNoSelectColor)
            }
            findViewById<TextView>(R.id.unuseAudioTex2)?.let {
                it.setTextColor(textNoSelectColor)
            }
            findViewById<TextView>(R.id.unuseAudioTex3)?.let {
                it.setTextColor(textNoSelectColor)
            }
        } else {
            findViewById<RelativeLayout>(R.id.useAudioPanel)?.let {
                it.background = rightDrawable
            }
            findViewById<TextView>(R.id.useAudioTex1)?.let {
                it.setTextColor(textNoSelectColor)
            }
            findViewById<TextView>(R.id.useAudioTex2)?.let {
                it.setTextColor(textNoSelectColor)
            }
            findViewById<TextView>(R.id.useAudioTex3)?.let {
                it.setTextColor(textNoSelectColor)
            }
            findViewById<RelativeLayout>(R.id.unuseAudioPanel)?.let {
                it.background = leftDrawable
            }
            findViewById<TextView>(R.id.unuseAudioTex1)?.let {
                it.setTextColor(textSelectedColor)
            }
            findViewById<TextView>(R.id.unuseAudioTex2)?.let {
                it.setTextColor(textSelectedColor)
            }
            findViewById<TextView>(R.id.unuseAudioTex3)?.let {
                it.setTextColor(textSelectedColor)
            }
        }
        // The choice is saved on every call, including the initView call that simply writes back
        // the value it just read.
        StreamPreference.getInstance()?.setPcProjectionAudioRecord(useAudio)
        AppMethodBeat.o(69948)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 2).isSupported) {
            return
        }
        AppMethodBeat.i(69930)
        // Only the callback is dropped here; the recorder is released only in releaseRecordInstance.
        super.onDestroy()
        RecordInstance.getInstance().setRecordStateCallBack(null)
        // floatingView is hidden only if it is currently shown.
        if (floatingView.isShown()) {
            floatingView.hide()
        }
        AppMethodBeat.o(69930)
    }

    override fun onNewIntent(intent: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf(intent), this, false, 1102, 13).isSupported) {
            return
        }
        AppMethodBeat.i(69954)
        super.onNewIntent(intent)
        // The String?.equals call is false for a null intent or null action, so only
        // accessory-attached intents go further.
        if (intent?.action.equals("android.hardware.usb.action.USB_ACCESSORY_ATTACHED")) {
            // After an error, or while recording is running, the new intent is dropped and the
            // recorder keeps its current one.
            if(hasError) {
                AppMethodBeat.o(69954)
                return
            }
            if (RecordInstance.getInstance().isRecording()) {
                AppMethodBeat.o(69954)
                return
            }
            // setIntent must come first, because passIntentToRecorder reads the activity's intent
            // property.
            setIntent(intent)
            passIntentToRecorder()
        }
        AppMethodBeat.o(69954)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 1).isSupported) {
            return
        }
        AppMethodBeat.i(69928)
        super.onResume()
        // With overlay permission held, the floating window is hidden while the page is in front;
        // onStop shows it again when the page leaves the screen.
        if (!needsOverlayPermission()) {
            floatingView.hide()
        }
        AppMethodBeat.o(69928)
    }

    override fun onStop() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 0).isSupported) {
            return
        }
        AppMethodBeat.i(69926)
        super.onStop()
        if (!needsOverlayPermission()) {
            showFloatingWindow()
        }
        AppMethodBeat.o(69926)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 1102, 23).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    private fun checkAndRequestAudioPermission(callBack: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(callBack), this, false, 1102, 19).isSupported) {
            return
        }
        AppMethodBeat.i(69967)
        val perUtil = YppPermission
        // When permission is already held, the callback runs synchronously; otherwise it runs from
        // the YppPermission result, and only if access was granted.
        if (!perUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            perUtil.requestRecordAudio(this, "xxqNormal") { isAuthorized ->
                AppMethodBeat.i(68493)
                run permissionResult@{
                    if (PatchDispatcher.dispatch(arrayOf(isAuthorized), this, false, 1068, 0).isSupported) {
                        return@permissionResult
                    }
                    AppMethodBeat.i(68495)
                    if (isAuthorized) {
                        callBack.invoke()
                    } else {
                        LuxToast.showToast("请授权录音权限")
                    }
                    AppMethodBeat.o(68495)
                }
                AppMethodBeat.o(68493)
            }
        } else {
            callBack.invoke()
        }
        AppMethodBeat.o(69967)
    }

    //获取Intent传经来的信息
    private fun passIntentToRecorder() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 12).isSupported) {
            return
        }
        AppMethodBeat.i(69952)
        // Reads the activity's current intent, which onNewIntent may have replaced.
        RecordInstance.getInstance().setIntent(intent)
        AppMethodBeat.o(69952)
    }

    fun toggleRecordingState() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 6).isSupported) {
            return
        }
        AppMethodBeat.i(69941)
        // During a reconnect attempt, encoding stops and the disconnected view appears; otherwise
        // setupContinue is asked of the recorder. Called for USB read and write errors and for
        // read timeouts.
        if (RecordInstance.getInstance().isTryConnect()) {
            RecordInstance.getInstance().stopEncodingContinue()
            updateDisconnectedView()
        } else {
            RecordInstance.getInstance().setupContinue()
        }
        AppMethodBeat.o(69941)
    }

    fun releaseRecordInstance() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 3).isSupported) {
            return
        }
        AppMethodBeat.i(69931)
        // Besides clearing the callback and releasing the recorder, this stops the keep-alive
        // service that startRecording started.
        RecordInstance.getInstance().setRecordStateCallBack(null)
        RecordInstance.getInstance().release()
        stopKeepAliveService()
        AppMethodBeat.o(69931)
    }

    fun logMessage(logMessage: String) {
        if (PatchDispatcher.dispatch(arrayOf(logMessage), this, false, 1102, 5).isSupported) {
            return
        }
        AppMethodBeat.i(69939)
        // Used for every state code name and for the two USB error notes.
        LogUtil.log("PCPROJECTION LOG" + logMessage)
        AppMethodBeat.o(69939)
    }

    @SuppressLint("SetTextI18n")
    fun showBitrateSheet() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 14).isSupported) {
            return
        }
        AppMethodBeat.i(69956)
        val builder = LuxActionSheet.Builder()
        val models = ArrayList<ActionSheetModel>()
        // One entry per bitrateOptions item, in the same order, so the listener's position indexes
        // bitrateOptions directly. For example, with 6000 in the list and current, its row reads
        // "6000kbps  (推荐)" in blue.
        for (i in 0 until ScreenRecordUitls.bitrateOptions.size) {
            val bitrate = ScreenRecordUitls.bitrateOptions[i].toInt()
            val model = ActionSheetModel("").apply {
                this.title = if(bitrate.toInt() == 6000) {
                    bitrate.toString() + "kbps" + "  (推荐)"
                } else {
                    bitrate.toString() + "kbps"
                }
                this.titleSize = 14
                this.titleColor = colorBlack
                if(bitrate == ScreenRecordUitls.bitrate) {
                    this.titleColor = colorBlue
                }
            }
            models.add(model)
        }
        builder.setTitle("投屏码率")
        builder.setTitleColor(colorBlack)
        builder.setTitleSize(16)
        builder.setBoldTitle(true)
        builder.setModels(models)
        builder.setListener(object : com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener {
            override fun onItemSelected(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf(position), this, false, 1093, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69718)
                if(bitrateSheet != null) {
                    bitrateSheet!!.dismiss()
                }
                // Only ScreenRecordUitls and the label change here; a running recorder keeps its
                // bitrate until startRecording runs again.
                ScreenRecordUitls.bitrate = ScreenRecordUitls.bitrateOptions[position]
                val bitContent = findViewById<TextView>(R.id.bitContent)
                bitContent?.let {
                    it.text = ScreenRecordUitls.bitrate.toString() + "kbps"
                }
                AppMethodBeat.o(69718)
            }

            override fun onCancel() {
            }

            }
        );
        bitrateSheet = builder.show(supportFragmentManager);
        AppMethodBeat.o(69956)
    }

    fun showErrorDialog(content: String?) {
        if (PatchDispatcher.dispatch(arrayOf(content), this, false, 1102, 11).isSupported) {
            return
        }
        AppMethodBeat.i(69949)
        // Releases first, so that no further state codes reach this page while the dialog is
        // shown, then sets hasError for onNewIntent.
        releaseRecordInstance()
        hasError = true
        // runOnUiThread lets this be called safely from the RecordInstance callback, whatever
        // thread that runs on.
        runOnUiThread(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1095, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69729)
                WarnHostDialog.newInstance(
                        content = content,
                        callback = {
                            AppMethodBeat.i(69722)
                            run dismissed@{
                                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1094, 0).isSupported) {
                                    return@dismissed
                                }
                                AppMethodBeat.i(69724)
                                // Dismissing the warning routes to the entry page, which finishes
                                // this activity.
                                navigateToEntry()
                                AppMethodBeat.o(69724)
                            }
                            AppMethodBeat.o(69722)
                        }
                ).show(supportFragmentManager)
                AppMethodBeat.o(69729)
            }
        })
        AppMethodBeat.o(69949)
    }

    @SuppressLint("SetTextI18n")
    fun showFpsSheet() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 15).isSupported) {
            return
        }
        AppMethodBeat.i(69958)
        val builder = LuxActionSheet.Builder()
        val models = ArrayList<ActionSheetModel>()
        // Same pattern as the bitrate sheet: 30 is labelled as recommended, the current frameRate
        // is blue, and position indexes frameRateOptions.
        for (i in 0 until ScreenRecordUitls.frameRateOptions.size) {
            val fps = ScreenRecordUitls.frameRateOptions[i].toInt()
            val model = ActionSheetModel("").apply {
                this.title = if(fps.toInt() == 30) {
                    fps.toString() + "fps" + "  (推荐)"
                } else {
                    fps.toString() + "fps"
                }
                this.titleSize = 14
                this.titleColor = colorBlack
                if(fps == ScreenRecordUitls.frameRate) {
                    this.titleColor = colorBlue
                }
            }
            models.add(model)
        }
        builder.setTitle("投屏帧率")
        builder.setTitleColor(colorBlack)
        builder.setTitleSize(16)
        builder.setBoldTitle(true)
        builder.setModels(models)
        builder.setListener(object : com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener {
            override fun onItemSelected(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf(position), this, false, 1096, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69732)
                if(fpsSheet != null) {
                    fpsSheet!!.dismiss()
                }
                ScreenRecordUitls.frameRate = ScreenRecordUitls.frameRateOptions[position]
                val fpsContent = findViewById<TextView>(R.id.fpsContent)
                fpsContent?.let {
                    it.text = ScreenRecordUitls.frameRate.toString() + "fps"
                }
                AppMethodBeat.o(69732)
            }

            override fun onCancel() {
            }

            }
        );
        fpsSheet = builder.show(supportFragmentManager);
        AppMethodBeat.o(69958)
    }

    @SuppressLint("SetTextI18n")
    fun showScreenSheet() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 16).isSupported) {
            return
        }
        AppMethodBeat.i(69960)
        val builder = LuxActionSheet.Builder()
        val models = ArrayList<ActionSheetModel>()
        for (config in ScreenRecordUitls.screenConfigs) {
            val model = ActionSheetModel("").apply {
                // The recommended row is the one whose level equals defaultConfig, and the blue
                // row is the current selectedLevel; a position maps back to screenConfigs in the
                // same order.
                this.title = if(config.recordScreenLevel == ScreenRecordUitls.defaultConfig.recordScreenLevel) {
                    config.levelName + "  (推荐)"
                } else {
                    config.levelName
                }
                this.titleSize = 14
                this.titleColor = colorBlack
                if(config.recordScreenLevel == ScreenRecordUitls.selectedLevel) {
                    this.titleColor = colorBlue
                }
            }
            models.add(model)
        }

        builder.setTitle("投屏分辨率")
        builder.setTitleColor(colorBlack)
        builder.setTitleSize(16)
        builder.setBoldTitle(true)
        builder.setModels(models)
        builder.setListener(object : com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener {
            override fun onItemSelected(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf(position), this, false, 1097, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69735)
                if(screenSheet != null) {
                    screenSheet!!.dismiss()
                }
                // Only the level is stored; the label is resolved again through findConfigByLevel
                // from that level.
                ScreenRecordUitls.selectedLevel = ScreenRecordUitls.screenConfigs[position].recordScreenLevel
                val screenContent = findViewById<TextView>(R.id.screenContent)
                screenContent?.let {
                    it.text = ScreenRecordUitls.findConfigByLevel(ScreenRecordUitls.selectedLevel).levelName
                }
                AppMethodBeat.o(69735)
            }

            override fun onCancel() {
            }

        }
        );
        screenSheet = builder.show(supportFragmentManager);
        AppMethodBeat.o(69960)
    }

    fun navigateToEntry() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 20).isSupported) {
            return
        }
        AppMethodBeat.i(69969)
        // The loading dialog stays up until onArrival, which dismisses it and then finishes the
        // activity.
        loadingDialog = LuxToast.showLoadingToast3(this, ""
        )
        loadingDialog?.let {
            it.show()
        }
        ARouter.getInstance()
                .build("/launch/entry")
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(this, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        if (PatchDispatcher.dispatch(arrayOf(postcard), this, false, 1098, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(69737)
                        loadingDialog?.let {
                            it.dismiss()
                        }
                        finish()
                        AppMethodBeat.o(69737)
                    }
                })
        AppMethodBeat.o(69969)
    }

    fun updateConnectedView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 7).isSupported) {
            return
        }
        AppMethodBeat.i(69943)
        // Posted to the UI thread because it is called from the recorder state callback.
        runOnUiThread(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1099, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69741)
                findViewById<LuxButton>(R.id.btnBackHome)?.let {
                    it.visibility = View.VISIBLE
                }
                // Re-enables and recolours the back-home button, because updateDisconnectedView
                // disables it and turns it gray.
                findViewById<LuxButton>(R.id.btnBackHome)?.setText("返回桌面")
                findViewById<LuxButton>(R.id.btnBackHome)?.isEnabled = true
                findViewById<LuxButton>(R.id.btnBackHome)?.setAllStateColors(intArrayOf(colorBlue))
                findViewById<YppImageView>(R.id.connectStateImg)?.loadResourceId(
                        R.drawable.stm_usb_connect_success
                )
                findViewById<TextView>(R.id.connectStateTex)?.setText("投屏成功")
                findViewById<TextView>(R.id.connectStateTip)?.setText("打开手机游戏即可在电脑端助手开播啦")
                AppMethodBeat.o(69741)
            }
        })
        AppMethodBeat.o(69943)
    }

    @SuppressLint("SetTextI18n")
    fun updateConnectingView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 9).isSupported) {
            return
        }
        AppMethodBeat.i(69946)
        runOnUiThread(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1100, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69919)
                // The back-home button is hidden while connecting; the connected and disconnected
                // views make it visible again.
                findViewById<LuxButton>(R.id.btnBackHome)?.let {
                    it.visibility = View.GONE
                }
                findViewById<YppImageView>(R.id.connectStateImg)?.loadResourceId(
                        R.drawable.stm_usb_connecting
                )
                findViewById<TextView>(R.id.connectStateTex)?.setText("投屏连接中...")
                findViewById<TextView>(R.id.connectStateTip)?.setText("")
                AppMethodBeat.o(69919)
            }
        })
        AppMethodBeat.o(69946)
    }

    @SuppressLint("SetTextI18n")
    fun updateDisconnectedView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1102, 8).isSupported) {
            return
        }
        AppMethodBeat.i(69944)
        runOnUiThread(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1101, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69920)
                findViewById<LuxButton>(R.id.btnBackHome)?.let {
                    it.visibility = View.VISIBLE
                }
                findViewById<LuxButton>(R.id.btnBackHome)?.setText("等待投屏恢复")
                // Disabled and gray, with waiting text, until updateConnectedView enables it
                // again.
                findViewById<LuxButton>(R.id.btnBackHome)?.isEnabled = false
                findViewById<LuxButton>(R.id.btnBackHome)?.setAllStateColors(
                        intArrayOf(
                                colorLightGray
                        )
                )
                findViewById<YppImageView>(R.id.connectStateImg)?.loadResourceId(R.drawable.stm_usb_connect_failed)
                findViewById<TextView>(R.id.connectStateTex)?.setText("投屏断开")
                findViewById<TextView>(R.id.connectStateTip)?.setText("请检查电脑助手或重新插拔USB线进行重连")
                AppMethodBeat.o(69920)
            }
        })
        AppMethodBeat.o(69944)
    }

    fun initTestPanel() {
    }

    companion object

}
