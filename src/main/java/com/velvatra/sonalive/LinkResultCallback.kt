/*
 * Handles a link result (code, desc) for a ScreenTXPushManager as a callable object. A code
 * matching RtcState.ERROR.code is reported and pushing is paused. Any other code installs a
 * per-frame callback on the manager's linkService and turns off AEC and AGC on zegoRoom. Each
 * manager member used in that branch is nullable and is skipped by a safe call when absent.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sonalive.data.RtcState
import com.velvatra.util.log.LogUtil

internal class LinkResultCallback (private val manager: ScreenTXPushManager): (String, String) -> Unit {
    override fun invoke(code: String, desc: String) {
        if (PatchDispatcher.dispatch(arrayOf(code, desc), this, false, 10728, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84912)
        LogUtil.i("ScreenTXPushManager： link result, code: $code, desc: $desc")
        // 连麦异常时上报错误并暂停推流
        if (code == "${RtcState.ERROR.code}") {
            manager.reportLinkError(code, "连麦异常:$desc")
            manager.pausePush()
        } else {
            // The lambda returns the result of imageMixPlugin's setLocalVideo, or null if that
            // plugin is null.
            manager.linkService?.setVideoFrameCallback { frame ->
                val pathDispatcher = PatchDispatcher.dispatch(arrayOf(frame), this, false, 10727, 0)
                if (pathDispatcher.isSupported) {
                    return@setVideoFrameCallback pathDispatcher.result as Unit
                }
                AppMethodBeat.i(84901)
                // 将每一帧的纹理交给两个混流插件
                manager.cameraMixPlugin?.setLocalVideo(frame.texture.textureId, frame.width, frame.height)
                val result = manager.imageMixPlugin?.setLocalVideo(frame.texture.textureId, frame.width, frame.height)
                AppMethodBeat.o(84901)
                result
            };
            manager.zegoRoom?.enableAEC(false)
            manager.zegoRoom?.enableAGC(false)
        }
        AppMethodBeat.o(84912)
    }
}
