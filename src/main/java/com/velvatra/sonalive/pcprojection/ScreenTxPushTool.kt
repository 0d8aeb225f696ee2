/*
 * Implements ScreenPush on a TXLivePusher that captures the screen. init creates the pusher and
 * its config, and configure fills the config and installs the push listener. Every pusher and
 * config call is null-safe, so nothing happens unless init ran first. startPush hands a callback
 * to ScreenKeepAliveService, and when the service runs it, the URL is stored and screen capture
 * starts. Event 1007 then triggers startPusher with that URL. Push events are mapped to ErrorCode
 * values for the CallBackListener, and every negative event is also reported through SonaApi.
 */
package com.velvatra.sonalive.pcprojection

import android.content.Context
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.api.SonaApi
import com.velvatra.sonalive.pcprojection.record.ScreenKeepAliveService
import com.velvatra.util.log.LogUtil


class ScreenTxPushTool : ScreenPush {
    private var pusher: TXLivePusher? = null
    private var pushConfig: TXLivePushConfig? = null
    /**
     * Stays empty until the startPush callback runs. It is read by the event 1007 handler and by
     * the error report.
     */
    private var pushUrl = ""
    private var context: Context? = null
    /**
     * When null, push events are only logged and reported.
     */
    private var callBackListener: CallBackListener? = null
    override fun init(context: Context?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 10839, 0).isSupported) {
            return
        }
        AppMethodBeat.i(89123);
        this.context = context
        pusher = TXLivePusher(context)
        pushConfig = TXLivePushConfig()
        AppMethodBeat.o(89123);
    }

    override fun configure(useFps: Int, useBit: Int, screenResolutionId: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(useFps, useBit, screenResolutionId), this, false, 10839, 1).isSupported) {
            return
        }
        AppMethodBeat.i(89125);
        // A screenResolutionId of 1 selects 30. Any other value, such as 0 or 2, selects 2.
        val resolution = if (screenResolutionId == 1) {
            30//画面质量优先
        } else {
            2//流畅优先
        }
        pushConfig?.setVideoResolution(resolution)
        pushConfig?.setHomeOrientation(1) //主屏幕方向
        pushConfig?.enableScreenCaptureAutoRotate(true)
        pushConfig?.setAudioSampleRate(44100)
        pushConfig?.setAudioChannels(2)
        pushConfig?.setVideoFPS(useFps)
        pushConfig?.enableAGC(true)
        pushConfig?.enableANS(true)
        pushConfig?.enableAEC(true)
        pushConfig?.setVideoBitrate(useBit)
        pushConfig?.setConnectRetryCount(0)
        pushConfig?.setConnectRetryInterval(0)
        pusher?.setVideoQuality(7, false, false)
        pusher?.setConfig(pushConfig)
        // Inside this anonymous object, `this` is the listener itself, so that object is what
        // PatchDispatcher receives.
        pusher?.setPushListener(object : ITXLivePushListener {
            override fun onPushEvent(evetType: Int, bundle: Bundle?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(evetType, bundle), this, false, 10838, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(89108);
                LogUtil.log("ScreenTxPushTool: onPushEvent $evetType")
                // Codes not listed here are only logged, and are reported below when negative.
                when (evetType) {
                    1002 -> {
                        //建立连接
                        callBackListener?.onStateChanged(ErrorCode.PUSH_SUCCESS)
                    }
                    -1307 -> callBackListener?.onStateChanged(ErrorCode.DISCONNECT)
                    -1308, -1309 -> callBackListener?.onStateChanged(ErrorCode.CAPTURE_START_FAILED)
                    -7001 -> {
                        callBackListener?.onStateChanged(ErrorCode.CAPTURE_STOPPED)
                    }
                    //关键事件回调
                    1007 -> {   //当调用startPush方法之后，这里会回调该事件.
                        // ret is null when pusher is null. A null or any non-zero result, for
                        // example -1, is passed on as DISCONNECT.
                        val ret = pusher?.startPusher(pushUrl)
                        LogUtil.log("ScreenTxPushTool: push result:" + ret)
                        if (ret == null || ret != 0) {
                            callBackListener?.onStateChanged(ErrorCode.DISCONNECT)
                        }
                    }
                }
                // Runs for every negative code, including mapped ones. For example, -1307 both
                // sends DISCONNECT and is reported. The report is subscribed with no result
                // handling.
                if (evetType < 0) {
                    SonaApi.reportPushLog("PROJECTION", evetType, "push error", pushUrl, "TENCENT", "RTMP").subscribe()
                }
                AppMethodBeat.o(89108);
            }

            override fun onNetStatus(netData: Bundle?) {

            }
        })
        AppMethodBeat.o(89125);

    }

    /**
     * Nothing is captured here directly. The work waits until ScreenKeepAliveService handles its
     * next start command.
     */
    override fun startPush(url: String, needRecordAudio: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url, needRecordAudio), this, false, 10839, 2).isSupported) {
            return
        }
        AppMethodBeat.i(89135);
        //用户允许录屏权限
        val listener: () -> Unit = {
            AppMethodBeat.i(89090);
            run {
                // A lambda has no `this` of its own, so the ScreenTxPushTool instance is passed.
                // return@run skips the body but still reaches the closing AppMethodBeat.o(89090).
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10837, 0).isSupported) {
                    return@run
                }
                AppMethodBeat.i(89101);
                // The URL is set before capture starts because the event 1007 handler reads it.
                this.pushUrl = url
                pusher?.startScreenCapture()
                // When needRecordAudio is false, the pusher is muted. When it is true, it is
                // unmuted.
                pusher?.setMute(!needRecordAudio)
                AppMethodBeat.o(89101);
            }
            AppMethodBeat.o(89090);
        }
        // With a null context the callback is still stored, but no service starts, so it never
        // runs.
        ScreenKeepAliveService.start(context, listener)
        AppMethodBeat.o(89135);
    }

    override fun setOrientation(orientation: Int) {
    }

    /**
     * Capture is stopped, then the pusher, then the service. Stopping the service also drops a
     * start callback that has not yet run.
     */
    override fun stopPush() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10839, 3).isSupported) {
            return
        }
        AppMethodBeat.i(89138);
        pusher?.stopScreenCapture()
        pusher?.stopPusher()
        ScreenKeepAliveService.stop(context)
        AppMethodBeat.o(89138);
    }

    /**
     * After stopPush, the push listener is detached so no further events reach callBackListener.
     * The pusher and config objects stay referenced.
     */
    override fun destroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10839, 4).isSupported) {
            return
        }
        AppMethodBeat.i(89142);
        stopPush()
        pusher?.setPushListener(null)
        AppMethodBeat.o(89142);
    }

    override fun setCallBackListener(callBackListener: CallBackListener?) {
        this.callBackListener = callBackListener
    }

    companion object {}

}
