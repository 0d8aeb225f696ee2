/*
 * Pushes a captured view as the cover image using one fixed size. It does not look up
 * MultiLinkData, read a seat number or tell actor from normal layouts. captureBitmap renders the
 * view and scales any non-empty capture with zoomInside to 480×360. pushBitmap forwards non-null
 * frames to setCoverImage, and errors are only logged.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pushjob

import android.graphics.Bitmap
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.toBitmap
import com.ixrovio.baselive.extension.zoomInside
import com.ixrovio.streaming.room.SonaSingleton
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * 解约连麦推图
 */
internal class UnContractMultiLinkPushService : StmAbsPushService() {
    override val pushInterval: Long
        get() = 40;

    override fun pushBitmap(bitmap: Bitmap?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bitmap), this, false, 2113, 1).isSupported) {
            return
        }
        AppMethodBeat.i(92218)
        if (bitmap != null) {
            SonaSingleton.delegate?.setCoverImage(bitmap, true)
        }
        AppMethodBeat.o(92218)
    }

    override fun captureBitmap(pushView: View): Bitmap? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(pushView), this, false, 2113, 2)
        if (result.isSupported) {
            return result.result as Bitmap?
        }
        AppMethodBeat.i(92219)
        val capture = pushView.toBitmap()
        // A null or zero-sized capture returns null here without a log line, whereas the
        // multi-link service logs the sizes it saw.
        val bitmap = if (capture?.width.intOrZero() > 0 && capture?.height.intOrZero() > 0) {
            // The same 480×360 bounds are used in every case, equal to the four-grid normal size
            // in the multi-link service.
            capture?.zoomInside(480, 360)
        } else {
            null
        }
        AppMethodBeat.o(92219)
        return bitmap
    }

    override fun handleError(throwable: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(throwable), this, false, 2113, 0).isSupported) {
            return
        }
        AppMethodBeat.i(92217)
        // The error is only logged; nothing here stops or retries the push.
        LogUtil.i("[UnContractMultiLinkPushService] errorMsg:${throwable.message}")
        AppMethodBeat.o(92217)
    }
}
