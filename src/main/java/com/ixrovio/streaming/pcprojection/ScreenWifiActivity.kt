/*
 * Drives wireless screen casting to a PC. The user picks frame rate, bitrate, resolution level and
 * whether to record audio. A start tap then parses the scanned address as a JSON list of IP
 * strings and pings the entries in order until one answers. It builds an RTMP URL from that IP,
 * checks overlay and audio permissions, configures the ScreenPush and starts it. Push state
 * callbacks update the UI, and a disconnect either moves on to the next IP candidate or offers a
 * manual retry. ipIndex and lastStartTime carry state from the first ping pass into retryConnect,
 * and two interval timers run until onDestroy disposes them.
 */
package com.ixrovio.streaming.pcprojection

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamJavaUtils
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.pcprojection.dialog.WarnHostDialog
import com.ixrovio.streaming.pcprojection.scancode.ScanCodeActivity
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.visibleOrGone
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.permission.YppPermission
import com.velvatra.sonalive.pcprojection.CallBackListener
import com.velvatra.sonalive.pcprojection.ErrorCode
import com.velvatra.sonalive.pcprojection.ScreenPush
import com.velvatra.sonalive.pcprojection.ScreenTxPushTool
import com.velvatra.sonalive.pcprojection.utils.ScreenWIFIRecordUitls
import com.velvatra.sonalive.util.PingUtils
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.stm_activity_recordscreen.*

import java.util.concurrent.TimeUnit

class ScreenWifiActivity : ScreenBaseActivity() {


    /**
     * Created in initView as a ScreenTxPushTool. It is nullable, so the safe calls elsewhere do
     * nothing before initView runs.
     */
    private var screenPush: ScreenPush? = null

    private var bitSheet: LuxActionSheet? = null//码率弹窗

    private var fpsSheet: LuxActionSheet? = null//帧率

    private var resolutionSheet: LuxActionSheet? = null//分辨率

    /**
     * Loading toast shown while candidates are pinged, by both checkPingState and retryConnect.
     * Only the most recent one is kept here, and it is dismissed when the ping pass ends.
     */
    private var toastDialog: Dialog? = null

    /**
     * Holds the single ping in flight. checkPing disposes the previous one before starting
     * another, so a superseded ping never calls back.
     */
    private var pingDisposable: Disposable? = null

    private var refreshDisposable: Disposable? = null

    /**
     * Cycles through 0..9 and is written into forceRefreshText on every tick of the 30 ms timer.
     */
    private var refreshCount = 0

    /**
     * Last display rotation sent to the pusher. It starts at 0, so a first reading of 0 sends
     * nothing.
     */
    private var rotation: Int = 0

    private var rotationDisposable: Disposable? = null

    private val textColorDark: Int
    private val selectedColor: Int

    init {
        textColorDark = Color.parseColor("#FF111111")
        selectedColor = Color.parseColor("#FF5283FF")
    }

    /**
     * Set from the answering IP in checkScanResult and replaced in retryConnect only when a later
     * candidate answers. Otherwise the previous URL is reused.
     */
    private var streamUrl: String = ""

    /**
     * Raw scan result, expected to be a JSON array of IP strings. It is parsed again on every
     * retry.
     */
    private var scanAddress: String = ""

    /**
     * Index of the candidate most recently pinged. Automatic retry resumes at ipIndex + 1, so
     * addresses already passed are never pinged again automatically.
     */
    private var ipIndex: Int = 0

    /**
     * Wall-clock millis of the last startPush. retryConnect uses it to allow automatic IP
     * switching only within 20 seconds of a start.
     */
    private var lastStartTime: Long = 0

    /**
     * Left toolbar item. On confirmation it destroys the push and finishes the activity.
     * updateConnectLayout hides it once casting starts, leaving endAndDestory as the way out.
     */
    private val closeItem = ToolbarItem(1, R.string.stm_icfont_small_close).setClickListener(View.OnClickListener {
        val alertDialog = LuxAlertDialog.Builder(this@ScreenWifiActivity).setMessage("关闭后将结束投屏\n确定结束投屏？")
            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                this.destroyPush()
                this.finishActivityStatic()
            })
            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->

            }).create()
        alertDialog?.show()
    })

    /**
     * Pings candidates one at a time, each ping starting only after the previous result arrives on
     * the main thread. Example with [a, b, c] from index 0: a fails, so index 1 is tried; b
     * answers, so callBack(b) runs and ipIndex stays 1. If all fail, callBack(null) runs with
     * ipIndex at the last index. Callers must pass an index inside the list.
     */
    private fun pingIpCandidates(
        ipAddresss: List<String>,
        index: Int,
        callBack: (String?) -> Unit,
    ) {
        // Recorded before the ping so that a later disconnect knows which candidate is in use.
        ipIndex = index
        val ip = ipAddresss[index]
        checkPing(ip) { success ->
            if (success) {
                callBack(ip)
            } else {
                val nextIndex = index + 1
                if (nextIndex >= ipAddresss.size) {
                    callBack(null)
                } else {
                    pingIpCandidates(ipAddresss, nextIndex, callBack)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.stm_activity_recordscreen

    override fun needFullScreen(): Boolean = true

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val intent = this.intent
        scanAddress = intent?.getStringExtra(ScanCodeActivity.getResultKey()) ?: ""
        LogUtil.log("ScreenWifiActivity: 扫码地址$scanAddress")
        toolBar?.addLeftItem(closeItem)?.setTitleText("无线投屏")?.setTitleBold(true)
        IconFontUtils.applyIconFont(arrowScreen)
        IconFontUtils.applyIconFont(arrowFps)
        IconFontUtils.applyIconFont(arrowBit)
        // Restores the saved audio choice, defaulting to recording audio when no preference
        // instance is available.
        useAudio = StreamPreference.getInstance()?.isPcProjectionAudioRecord() ?: true
        useAudioPanel?.setOnClickListener {
            useAudio = true
            updateAudioPanel(useAudio)
        }
        unuseAudioPanel?.setOnClickListener {
            useAudio = false
            updateAudioPanel(useAudio)
        }
        screenPanel?.setOnClickListener {
            showResolutionSheet()
        }
        bitPanel?.setOnClickListener { showBitrateSheet() }
        fpsPanel?.setOnClickListener { showFpsSheet() }
        // throttleFirst drops taps within 2 seconds of the previous one. When overlay permission
        // is missing, the dialog only requests it and nothing starts, so the user must tap again
        // after granting it. updateConnectLayout runs only once pushing has started.
        RxView.clicks(btnStartRecord).throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                checkScanResult(scanAddress) { url ->
                    streamUrl = url
                    if (needsOverlayPermission()) {
                        val alertDialog = LuxAlertDialog.Builder(this@ScreenWifiActivity)
                            .setMessage("投屏需要悬浮窗权限\n是否打开？")
                            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                                requestOverlayPermission()
                            })
                            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->

                            }).create()
                        alertDialog?.show()
                    } else if (useAudio) {
                        checkAudioPermission {
                            startPushing()
                            updateConnectLayout(true)
                        }
                    } else {
                        startPushing()
                        updateConnectLayout(true)
                    }
                }
            }).let { register(it) }
        RxView.clicks(endAndDestory).throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                val alertDialog = LuxAlertDialog.Builder(this@ScreenWifiActivity).setMessage("关闭后将结束投屏\n确定结束投屏？")
                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                        this.destroyPush()
                        this.finishActivityStatic()
                    })
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->

                    }).create()
                alertDialog?.show()
            }).let { register(it) }
        // Initial labels come from the shared ScreenWIFIRecordUitls values, so choices made
        // earlier are shown rather than fixed defaults.
        fpsContent?.text = "${ScreenWIFIRecordUitls.frameRate}fps"
        screenContent?.text =
            ScreenWIFIRecordUitls
                .findConfigByLevel(ScreenWIFIRecordUitls.selectedLevel).levelName
        bitContent?.text = "${ScreenWIFIRecordUitls.bitrate}kbps"
        updateAudioPanel(useAudio)

        ConfigService.getInstance().getBoolean("kUseTXPusherV2", false)
        screenPush = ScreenTxPushTool()
        screenPush?.init(this)
            screenPush?.setCallBackListener(object : CallBackListener {
                // Every state is logged by name. Only the four listed states change the UI, and
                // all others are ignored.
                override fun onStateChanged(state: ErrorCode) {
                    logMessage(state.name)
                    when (state) {
                        ErrorCode.PUSH_SUCCESS -> {
                            LogUtil.log("ScreenWifiActivity: push success")
                            showConnectedState()
                        }

                        ErrorCode.DISCONNECT -> {//投屏断开
                            LogUtil.log("ScreenWifiActivity: push disconnect")
                            retryConnect()
                        }

                        // Both capture errors go through showErrorDialog, which destroys the push
                        // before showing a dialog that finishes the activity.
                        ErrorCode.CAPTURE_STOPPED -> {
                            showErrorDialog("录屏冲突,请关闭其他录屏软件或游戏录像功能")
                        }

                        ErrorCode.CAPTURE_START_FAILED -> {
                            showErrorDialog("请打开录屏权限")
                        }

                        else -> {}
                    }
                }
            })


        // Ticks every 30 ms on the io scheduler and is observed on the main thread. The counter
        // wraps modulo 10, so a value of 9 becomes 0 on the next tick.
        refreshDisposable = Flowable.interval(0, 30, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshCount = (refreshCount + 1) % 10
                if (refreshDisposable != null) {
                    forceRefreshText.text = refreshCount.toString()
                }
            }
        // Disposes any earlier poller first, so a repeated initView cannot leave two timers both
        // pushing orientation changes.
        rotationDisposable?.dispose()
        rotationDisposable = null
        // Polls the display rotation every 50 ms on RxJava's default interval scheduler and
        // forwards only changes. The value is a Surface rotation constant from 0 to 3, logged
        // times 90, so 1 is logged as 90 degrees. A null reading counts as 0.
        rotationDisposable = Flowable.interval(
            0,
            50,
            TimeUnit.MILLISECONDS
        ).subscribe {
            val const = getRotation() ?: 0
            if (rotation != const) {
                rotation = const
                screenPush?.setOrientation(rotation)
                LogUtil.log("ScreenWifiActivity: 屏幕旋转: ${rotation * 90}")
            }
        }

    }

    private var useAudio: Boolean = true


    /**
     * Reads rotation through the application context from EnvironmentService rather than this
     * activity. It returns null when either the context or the WindowManager is missing.
     */
    private fun getRotation(): Int? {
        val wmgr: WindowManager? =
            EnvironmentService.getInstance().context?.getSystemService(WINDOW_SERVICE) as? WindowManager
        return wmgr?.defaultDisplay?.rotation
    }

    /**
     * Stops the push and every timer the activity started, and hides the floating window if it is
     * still showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyPush()
        pingDisposable?.dispose()
        refreshDisposable?.dispose()
        rotationDisposable?.dispose()
        if (floatingView.isShown) {
            floatingView.hide();
        }
    }

    /**
     * Once overlay permission is available, the floating window appears only while the activity is
     * stopped: shown in onStop and hidden here.
     */
    override fun onResume() {
        super.onResume()
        if (!needsOverlayPermission()) {
            floatingView.hide();
        }
    }

    override fun onStop() {
        super.onStop()
        if (!needsOverlayPermission()) {
            showFloatingWindow()
        }
    }

    private fun destroyPush() {
        screenPush?.destroy()
    }

    private fun logMessage(log: String) {
        LogUtil.log("ScreenWifiActivity: $log")
    }

    private fun parseIpList(url: String): List<String>? {
        return try {
            val jsonList = Gson().fromJson<List<String>>(
                url,
                object : TypeToken<List<String>>() {}.type
            )
            jsonList
        } catch (e: Exception) {
            null
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showConnectingState() {
        btnBackHome?.visibility = View.GONE
        connectStateImg?.loadResourceId(R.drawable.stm_usb_connecting)
        connectStateTex?.text = "投屏连接中..."
        connectStateTip?.text = ""
    }

    @SuppressLint("SetTextI18n")
    private fun showBitrateSheet() {
        val builder = LuxActionSheet.Builder()
        val models = mutableListOf<ActionSheetModel>()
        for (bit in ScreenWIFIRecordUitls.bitrateOptions) {
            val model = ActionSheetModel("").apply {
                this.title = if (bit == 4000) "${bit}kbps  (推荐)" else "${bit}kbps"
                this.titleSize = 14
                this.titleColor = textColorDark
                if (bit == ScreenWIFIRecordUitls.bitrate) this.titleColor = selectedColor
            }
            models.add(model)
        }
        builder.setTitle("投屏码率")
        builder.setTitleColor(textColorDark)
        builder.setTitleSize(16)
        builder.setBoldTitle(true)
        builder.setModels(models)
        builder.setListener(object : ActionSheetListener {
                override fun onItemSelected(position: Int) {
                    bitSheet?.dismiss()
                    ScreenWIFIRecordUitls
                        .bitrate = ScreenWIFIRecordUitls.bitrateOptions[position]
                    bitContent?.text = "${ScreenWIFIRecordUitls.bitrate}kbps"
                }

                override fun onCancel() {}
            })
        bitSheet = builder.show(supportFragmentManager)
    }

    /**
     * Destroys the push right away. The dialog is posted through runOnUiThread so it can be called
     * from the pusher callback. Dismissing the dialog finishes the activity.
     */
    private fun showErrorDialog(content: String?) {
        destroyPush()
        runOnUiThread {
            WarnHostDialog.newInstance(
                content = content
            ) {
                finishActivityStatic()
            }.show(supportFragmentManager)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showFpsSheet() {
        val builder = LuxActionSheet.Builder()
        val models = mutableListOf<ActionSheetModel>()
        for (fps in ScreenWIFIRecordUitls.frameRateOptions) {
            val model = ActionSheetModel("").apply {
                this.title = if (fps == 30) "${fps}fps  (推荐)" else "${fps}fps"
                this.titleSize = 14
                this.titleColor = textColorDark
                if (fps == ScreenWIFIRecordUitls.frameRate) this.titleColor = selectedColor
            }
            models.add(model)
        }
        builder.setTitle("投屏帧率")
        builder.setTitleColor(textColorDark)
        builder.setTitleSize(16)
        builder.setBoldTitle(true)
        builder.setModels(models)
        builder.setListener(object : ActionSheetListener {
                override fun onItemSelected(position: Int) {
                    fpsSheet?.dismiss()
                    ScreenWIFIRecordUitls
                        .frameRate = ScreenWIFIRecordUitls.frameRateOptions[position]
                    fpsContent?.text = "${ScreenWIFIRecordUitls.frameRate}fps"
                }

                override fun onCancel() {}
            })
        fpsSheet = builder.show(supportFragmentManager)
    }

    /**
     * The recommended row is the config whose level matches defaultConfig, and the highlighted row
     * matches selectedLevel. The label is looked up again by level after the selection is made.
     */
    private fun showResolutionSheet() {
        val builder = LuxActionSheet.Builder()
        val models = mutableListOf<ActionSheetModel>()
        for (config in ScreenWIFIRecordUitls.screenConfigs) {
            val model = ActionSheetModel("").apply {
                this.title = if (config.recordScreenLevel == ScreenWIFIRecordUitls.defaultConfig.recordScreenLevel) "${config.levelName}  (推荐)" else config.levelName
                this.titleSize = 14
                this.titleColor = textColorDark
                if (config.recordScreenLevel == ScreenWIFIRecordUitls.selectedLevel) this.titleColor = selectedColor
            }
            models.add(model)
        }
        builder.setTitle("投屏分辨率")
        builder.setTitleColor(textColorDark)
        builder.setTitleSize(16)
        builder.setBoldTitle(true)
        builder.setModels(models)
        builder.setListener(object : ActionSheetListener {
                override fun onItemSelected(position: Int) {
                    resolutionSheet?.dismiss()
                    ScreenWIFIRecordUitls.selectedLevel = (
                        ScreenWIFIRecordUitls.screenConfigs[position].recordScreenLevel
                    )
                    screenContent?.text =
                        ScreenWIFIRecordUitls
                            .findConfigByLevel(ScreenWIFIRecordUitls.selectedLevel).levelName
                }

                override fun onCancel() {}
            })
        resolutionSheet = builder.show(supportFragmentManager)
    }

    @SuppressLint("SetTextI18n")
    private fun retryConnect() {
        val ipList = parseIpList(scanAddress)
        val span = System.currentTimeMillis() - lastStartTime
        LogUtil.log("ScreenWifiActivity: 间隔${span}size ： ${ipList?.size}")
        if (span < (20 * 1000) && ipList != null && ipList.size > 1 && (ipIndex + 1) < ipList.size) {
            LogUtil.log("ScreenWifiActivity: 换ip重试")
            toastDialog = LuxToast.showLoadingToast3(this, "")
            screenPush?.stopPush()
            pingIpCandidates(ipList, ipIndex + 1) { s ->
                if (s != null) {
                    streamUrl = "rtmp://$s/live/xxq"
                    logMessage("conPushUrl${streamUrl}")
                }
                toastDialog?.dismiss()
                screenPush?.startPush(streamUrl, useAudio)
                lastStartTime = System.currentTimeMillis()
            }
        } else {
            btnBackHome?.visibility = View.VISIBLE
            btnBackHome?.text = "重试"
            RxView.clicks(btnBackHome)
                .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    showConnectingState()
                    screenPush?.stopPush()
                    screenPush?.startPush(streamUrl, useAudio)
                    lastStartTime = System.currentTimeMillis()
                }).let { register(it) }
            connectStateImg?.loadResourceId(R.drawable.stm_usb_connect_failed)
            connectStateTex?.text = "投屏断开"
            connectStateTip?.text = "请检查网络是否正常或重试投屏"
        }
    }

    /**
     * Not cancelable. Its only button closes it without leaving the activity.
     */
    private fun showScanErrorDialog(error: String) {
        val alertDialog =
            LuxAlertDialog.Builder(this).setMessage(error).setCancelable(false).setPositiveButton("确定",
                DialogInterface.OnClickListener { dialog, which ->

                }).create()
        alertDialog?.show()
    }

    /**
     * Applies the current frame rate, bitrate and level before starting, then stamps lastStartTime
     * to open the 20-second automatic retry window.
     */
    private fun startPushing() {
        screenPush?.let {
            it.configure(
                ScreenWIFIRecordUitls.frameRate,
                ScreenWIFIRecordUitls.bitrate,
                ScreenWIFIRecordUitls.selectedLevel
            )
        }
        screenPush?.startPush(streamUrl, useAudio)
        lastStartTime = System.currentTimeMillis()
        showConnectingState()
    }

    /**
     * Hides the close toolbar item whenever called, and swaps the connected and not-connected
     * layouts according to isStarted.
     */
    private fun updateConnectLayout(isStarted: Boolean) {
        closeItem.setVisibility(View.GONE)
        connectLayout?.visibleOrGone(isStarted)
        noConnectLayout?.visibleOrGone(!isStarted)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateAudioPanel(useAudio: Boolean) {
        val selectedDrawable = getDrawable(R.drawable.stm_projection_selected)
        val unselectedDrawable = getDrawable(R.drawable.stm_projection_noselect)
        val selectedColor = Color.parseColor("#FF5283FF")
        val unselectedColor = Color.parseColor("#FF666666")

        val useAudioColor = if (useAudio) selectedColor else unselectedColor
        val unuseAudioColor = if (useAudio) unselectedColor else selectedColor
        val useAudioDrawable = if (useAudio) selectedDrawable else unselectedDrawable
        val unuseAudioDrawable = if (useAudio) unselectedDrawable else selectedDrawable

        useAudioPanel?.background = useAudioDrawable
        useAudioTex1?.setTextColor(useAudioColor)
        useAudioTex2?.setTextColor(useAudioColor)
        useAudioTex3?.setTextColor(useAudioColor)

        unuseAudioPanel?.background = unuseAudioDrawable
        unuseAudioTex1?.setTextColor(unuseAudioColor)
        unuseAudioTex2?.setTextColor(unuseAudioColor)
        unuseAudioTex3?.setTextColor(unuseAudioColor)

        StreamPreference.getInstance()?.setPcProjectionAudioRecord(useAudio)
    }

    /**
     * callBack runs at once if RECORD_AUDIO is already granted. Otherwise it runs only after the
     * user grants it; a denial shows a toast and nothing starts.
     */
    private fun checkAudioPermission(callBack: () -> Unit) {
        val permission = YppPermission.instance
        if (!permission.isPermissionGranted(this, "android.permission.RECORD_AUDIO")) {
            permission.requestRecordAudio(
                this,
                "xxqNormal"
            ) { if (it) callBack() else LuxToast.showToast("请授权录音权限") }
        } else {
            callBack()
        }
    }

    /**
     * Strings that are not IP addresses fail at once without touching the network. A real ping
     * runs on the io scheduler with a 30-second timeout, and both a timeout and an error report
     * false on the main thread.
     */
    private fun checkPing(b: String, callBack: (Boolean) -> Unit) {
        if (!StreamJavaUtils.isIpAddress(b)) {
            callBack(false)
            return
        }
        pingDisposable?.dispose()
        pingDisposable = Observable.create<Boolean> { emitter ->
            logMessage("连接地址${b}")
            val pingResult = PingUtils.ping(b)
            logMessage("ping:$b:$pingResult")
            emitter.onNext(pingResult)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ success ->
                if (success) {
                    callBack(true)
                } else {
                    callBack(false)
                }
            }, { error ->
                callBack(false)
            }, { })
    }

    /**
     * An unparsable or empty address list shows the scan error directly. Otherwise the first
     * answering IP becomes an RTMP URL, and no answer shows the network-check message instead.
     */
    private fun checkScanResult(resultString: String, callBack: (String) -> Unit) {
        val pushUrls = parseIpList(resultString)
        if (pushUrls.isNullOrEmpty()) {
            showScanErrorDialog("扫描地址 ${resultString} 错误")
        } else {
            checkPingState(pushUrls) { s ->
                if (!TextUtils.isEmpty(s)) {
                    val conPushUrl = "rtmp://$s/live/xxq"
                    callBack(conPushUrl)
                } else {
                    val error =
                        "请检查手机和电脑是否连接同一WiFi网络、是否有杀毒软件并开启了防火墙。若多次尝试仍不成功，可尝试重启手机\n"
                    showScanErrorDialog(error)
                }
            }
        }
    }

    /**
     * Keeps one loading toast up for the whole candidate pass, always starting at index 0, and
     * dismisses it before handing over the result.
     */
    private fun checkPingState(
        ipAddresss: List<String>,
        callBack: (String?) -> Unit,
    ) {
        toastDialog = LuxToast.showLoadingToast3(this, "")

        pingIpCandidates(
            ipAddresss,
            0
        ) { s ->
            toastDialog?.dismiss()
            callBack(s)
        }
    }

    private fun finishActivityStatic() {
        this.finish()
    }

    /**
     * Turns the bottom button into a return-to-desktop action in place of the retry role set by
     * retryConnect, and shows the success image and text.
     */
    private fun showConnectedState() {
        btnBackHome?.visibility = View.VISIBLE
        btnBackHome?.text = "返回桌面"
        btnBackHome?.setOnClickListener {
            returnToDesktop()
        }
        connectStateImg?.loadResourceId(R.drawable.stm_usb_connect_success)
        connectStateTex?.text = "投屏成功"
        connectStateTip?.text = "打开手机游戏即可在电脑端助手开播啦"
    }

    companion object

}
