/*
 * Holds back closing the float window while an RTP mic link is active. closeNeedIntercept reports
 * whether GameStatus marks a link in progress. handleCloseIntercept then asks the user to confirm.
 * Confirming stops video playback, posts a mute event, re-queries link status, clears the link
 * flags and calls successCallback; cancelling calls failCallback.
 */
package com.ixrovio.live.liveroom.common.floatwindow.component

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseWindowComponent
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager

/**
 * 视频直播小窗组件
 */
class LiveWinGameComponent : BaseWindowComponent() {

    //是否需要拦截关闭
    override fun closeNeedIntercept(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4533, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(60890)
        // A missing GameStatus, or a null flag turned false by booleanOrFalse, means no
        // interception.
        val isRTPLinking = Provider.acquire(GameStatus::class.java)?.isRTPLinking.booleanOrFalse
        AppMethodBeat.o(60890)
        return isRTPLinking
    }

    override fun handleCloseIntercept(successCallback: () -> Unit, failCallback: (() -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(successCallback, failCallback), this, false, 4533, 1).isSupported) {
            return
        }

        AppMethodBeat.i(60891)
        // With GameStatus absent or not linking, control falls through to the end, and neither
        // callback is invoked.
        Provider.acquire(GameStatus::class.java)?.let {
            if (it.isRTPLinking) {
                val appLifecycleManager = AppLifecycleManager.getInstance()
                val activity = appLifecycleManager.getCurrentActivity()
                // With no usable activity the dialog is skipped and the method returns, again
                // without invoking either callback.
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    //rtp连麦的弹窗处理
                    LuxAlertDialog.Builder(activity)
                        .setMessage("当前正在连麦，离开直播间会结束连麦，确定要离开吗？")
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 4531, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(60888)
                                //停止流
                                var hasVideoStream = IMSdk.getInstance().sonaRoom
                                    ?.getPlugin(VideoPlayerPlugin::class.java)
                                    ?.hasVideoStream().booleanOrFalse
                                // Playback stops only when the room's VideoPlayerPlugin reports a
                                // video stream; a missing room or plugin counts as no stream.
                                if (hasVideoStream) {
                                    IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                                        ?.stopPlayback()
                                }
                                //发送视频静音事件
                                postEvent(LiveEvent.VideoMuteEvent(false))
                                //同步连麦状态
                                val channel = it.avlinkStatus?.channel
                                // Link status is re-queried only when the stored avlinkStatus has
                                // a channel; subscribe() starts the call with no handler attached
                                // here.
                                if (channel != null) {
                                    LiveApi.queryLinkStatus(channel).subscribe()
                                }
                                //连麦状态false
                                it.isRTPLinking = false
                                //传声筒取消连麦的状态
                                val audioLink = Provider.acquire(V_AudioLink::class.java)
                                if (audioLink != null) {
                                    audioLink.isLinking = false
                                }
                                it.avlinkStatus = null
                                //继续后续流程
                                successCallback()
                                AppMethodBeat.o(60888)
                            }
                        })
                        .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 4532, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(60889)
                                // Cancelling only forwards to failCallback, which may be null; the
                                // link state is left untouched.
                                failCallback?.invoke()
                                AppMethodBeat.o(60889)
                            }
                        })
                        .show()
                }
                AppMethodBeat.o(60891)
                return
            }
        }
        //没连麦，并且不拦截到这
        AppMethodBeat.o(60891)
    }
}
