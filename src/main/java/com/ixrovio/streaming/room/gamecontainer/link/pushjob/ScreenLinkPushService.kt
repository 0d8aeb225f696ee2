/*
 * Reuses the link push loop and frame capture, but sends each non-null frame to setWatermark
 * instead of setCoverImage.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pushjob

import android.graphics.Bitmap
import com.ixrovio.streaming.room.SonaSingleton

class ScreenLinkPushService : StmLinkPushService() {

    override fun pushBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            SonaSingleton.delegate?.setWatermark(it, true)
        }
    }

}
