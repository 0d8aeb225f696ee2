/*
 * Reuses the parent's capture and layout-based scaling unchanged but sends each frame to the
 * delegate as a watermark rather than a cover image.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pushjob

import android.graphics.Bitmap
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.room.SonaSingleton
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 视频流多人连麦推图模式
 */
internal class StmMultiLinkVideoPushService : StmMultiLinkPushService() {

    override fun pushBitmap(bitmap: Bitmap?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bitmap), this, false, 2111, 0).isSupported) {
            return
        }
        AppMethodBeat.i(92206)
        if (bitmap != null) {
            // The second argument is passed as true, matching the parent's setCoverImage call.
            SonaSingleton.delegate?.setWatermark(bitmap, true)
        }
        AppMethodBeat.o(92206)
    }
}
