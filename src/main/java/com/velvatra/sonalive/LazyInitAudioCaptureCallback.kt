/*
 * A singleton completion callback for Zego SDK init. It only logs the returned error code under a
 * VideoPushManager tag.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback

object LazyInitAudioCaptureCallback : IZegoInitSDKCompletionCallback {
    override fun onInitSDK(errorCode: Int) {
        // A supported PatchDispatcher result skips the logging.
        if(PatchDispatcher.dispatch(arrayOf(errorCode), this, false, 10698, 0).isSupported) {
            return
        }
        AppMethodBeat.i(83817)
        LogUtil.i("[SonaLive][VideoPushManager] ZEGO initSDK:$errorCode")
        AppMethodBeat.o(83817)
    }
}
