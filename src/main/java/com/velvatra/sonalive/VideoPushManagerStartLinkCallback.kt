/*
 * Handles the result of starting a video link on the UI thread. It logs and broadcasts the code,
 * toasts the description for any non-success code, and then either tears the link down on the
 * error code or disables echo and gain control and forwards video frames.
 */
package com.velvatra.sonalive

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sonalive.data.RtcState
import com.velvatra.sonalive.util.runOnUiThread
import com.velvatra.util.log.LogUtil

internal class VideoPushManagerStartLinkCallback(private val manager: VideoPushManager) {

    operator fun invoke(code: String, desc: String) {
        AppMethodBeat.i(85529)
        manager.runOnUiThread {
            AppMethodBeat.i(85523)
            LogUtil.log("VideoPushManager: link callback, code:$code, desc:$desc")
            // Codes arrive as strings, so each enum code is turned into text before comparing.
            if (code != "${RtcState.SUCCESS.code}") {
                ToastUtil.showToast(desc)
            }
            manager.dispatchMessage(ComponentMessage.RTC_VIDEO_LINK_STATE, code)
            // Every other code, including non-success ones, takes the else branch.
            if (code == "${RtcState.ERROR.code}") {
                manager.reportLinkError(code, "连麦异常:$desc")
                Soraka.report("LIVE_ANCHOR", "LIVE_ANCHOR_VIDEO_LINK_FAILED", "连麦异常:$desc")
                // The link is stopped only after both error reports have been sent.
                manager.stopLink()
                manager.reportLinkStop()
            } else {
                manager.getZegoLiveRoom()?.enableAEC(false)
                manager.getZegoLiveRoom()?.enableAGC(false)
                // Feed each frame of the linked video into the mix plugin
                manager.getLink()?.setVideoFrameCallback { frame ->
                    manager.getMixPlugin()?.setLocalVideo(frame.texture.textureId, frame.width, frame.height)
                }
            }
            AppMethodBeat.o(85523)
        }
        AppMethodBeat.o(85529)
    }
}
