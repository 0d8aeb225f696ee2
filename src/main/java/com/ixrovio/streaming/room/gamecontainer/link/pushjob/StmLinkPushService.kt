/*
 * Default link push: every 40 ms the view is drawn into a bitmap, passed through zoomInside(720,
 * 1280) and set as the cover image. Errors are only logged.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pushjob

import android.graphics.Bitmap
import android.view.View
import com.ixrovio.baselive.extension.toBitmap
import com.ixrovio.baselive.extension.zoomInside
import com.ixrovio.streaming.room.SonaSingleton
import com.velvatra.util.log.LogUtil

open class StmLinkPushService : StmAbsPushService() {

    override val pushInterval: Long
        get() = 40L

    override fun captureBitmap(pushView: View): Bitmap? {
        return pushView.toBitmap()?.run {
            // A bitmap with zero width or height becomes null, so the push for that tick is
            // skipped.
            if (width > 0 && height > 0) {
                zoomInside(720, 1280)
            } else null
        }
    }

    override fun pushBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            SonaSingleton.delegate?.setCoverImage(it, true)
        }
    }

    override fun handleError(throwable: Throwable) {
        LogUtil.i("[StmLinkPushService] errorMsg:${throwable.message}")
    }
}
