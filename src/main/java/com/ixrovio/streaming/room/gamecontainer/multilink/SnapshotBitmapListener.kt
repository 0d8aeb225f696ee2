/*
 * Receives a finished video snapshot and keeps the bitmap on the component. It then pushes the
 * link content given at construction to the streaming delegate on the UI thread.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import android.graphics.Bitmap
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.streaming.room.SonaSingleton
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.component.video.SnapshotListener
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.util.log.LogUtil

internal class SnapshotBitmapListener(
    val component: StmMultiLinkComponent,
    val data: LinkContentData?,
) : SnapshotListener {
    override fun onSnapshotComplete(bitmap: Bitmap) {
        if (!PatchDispatcher.dispatch(arrayOf<Any>(bitmap), this, false, 2322, 0).isSupported) {
            AppMethodBeat.i(93973)
            component.snapshotBitmap = bitmap
            LogUtil.log("XYZLive onSnapshotComplete")
            // takeSnapshot is called with null right after completion. If no delegate is set at
            // that moment, this call is skipped.
            SonaSingleton.delegate?.let { streamingDelegate ->
                streamingDelegate.takeSnapshot(null)
            }
            this.runOnUiThread {
                if (!PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2321, 0).isSupported) {
                    AppMethodBeat.i(93969)
                    // A null data exits the let block, so the delegate is updated only when link
                    // content was supplied.
                    SonaSingleton.delegate?.let { streamingDelegate ->
                        streamingDelegate.updateLinkContent(data ?: return@let)
                    }
                    AppMethodBeat.o(93969)
                }
            }
            AppMethodBeat.o(93973)
        }
    }
}
