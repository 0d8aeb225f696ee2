/*
 * Turns a captured view into a scaled multi-link frame and hands it to the streaming delegate as
 * the cover image. captureBitmap renders the view, drops empty captures, and passes the rest to
 * buildLinkBitmap along with the seat number taken from the view's tag. buildLinkBitmap reads the
 * current MultiLinkData and chooses the actor-style or normal sizing path. Both paths pick target
 * bounds from the four-grid or nine-grid flag. pushBitmap sends each non-null result to
 * setCoverImage.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pushjob

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.toBitmap
import com.ixrovio.baselive.extension.zoomInside
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.room.SonaSingleton
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * 多人连麦推图模式
 */
internal open class StmMultiLinkPushService : StmAbsPushService() {
    /**
     * Fixed interval returned to the base service; UnContractMultiLinkPushService returns the same
     * value.
     */
    override val pushInterval: Long
        get() = 40

    override fun pushBitmap(bitmap: Bitmap?) {
        // Every method in these services opens with this check: when PatchDispatcher reports the
        // call as supported, its result replaces the rest of the body, and the trace marks are
        // skipped.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bitmap), this, false, 2110, 1).isSupported) {
            return
        }
        AppMethodBeat.i(92190)
        if (bitmap != null) {
            // A null bitmap or an unset delegate means nothing is pushed for this tick.
            SonaSingleton.delegate?.setCoverImage(bitmap, true)
        }
        AppMethodBeat.o(92190)
    }

    override fun captureBitmap(pushView: View): Bitmap? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(pushView), this, false, 2110, 2)
        if (result.isSupported) {
            return result.result as Bitmap?
        }
        AppMethodBeat.i(92193)
        val capture = pushView.toBitmap()
        // intOrZero maps a null capture's width or height to 0, so a failed render and a
        // zero-sized view both land in the logging branch and return null.
        val bitmap = if (capture?.width.intOrZero() > 0 && capture?.height.intOrZero() > 0) {
            // The seat number comes from the view's tag; a missing tag or one that is not an Int
            // becomes seat 0.
            buildLinkBitmap(capture, pushView.tag as? Int ?: 0, pushView.context)
        } else {
            LogUtil.d("[LinkPushJob] #buildBitmap width or height are <= 0 [${capture?.width}_${capture?.height}]")
            null
        }
        AppMethodBeat.o(92193)
        return bitmap
    }

    override fun handleError(throwable: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(throwable), this, false, 2110, 0).isSupported) {
            return
        }
        AppMethodBeat.i(92188)
        LogUtil.i("[StmMultiLinkPushService] errorMsg:${throwable.message}")
        AppMethodBeat.o(92188)
    }

    fun buildLinkBitmap(bitmap: Bitmap?, seatNum: Int, context: Context): Bitmap? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(bitmap, seatNum, context), this, false, 2110, 3)
        if (result.isSupported) {
            return result.result as Bitmap?
        }
        AppMethodBeat.i(92196)
        val link = acquireService(MultiLinkData::class.java)
        // Without a MultiLinkData service there is no layout to size against, so no bitmap is
        // produced.
        if (link == null) {
            AppMethodBeat.o(92196)
            return null
        }

        val scaleCaptureBitmap = if (link.isActorStyle) {
            buildActorBitmap(link, bitmap, seatNum, context);
        } else {
            buildNormalBitmap(link, bitmap);
        }
        AppMethodBeat.o(92196)
        return scaleCaptureBitmap
    }

    fun buildNormalBitmap(link: MultiLinkData, bitmap: Bitmap?): Bitmap? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(link, bitmap), this, false, 2110, 5)
        if (result.isSupported) {
            return result.result as Bitmap?
        }
        AppMethodBeat.i(92200)
        // Four-grid captures go to zoomInside with bounds of 480×360, and nine-grid captures with
        // 320×240. Any other layout yields null.
        val scaleCaptureBitmap = if (link.isFourGridLinking) {
            bitmap?.zoomInside(480, 360)
        } else if (link.isNineGridLinking) {
            bitmap?.zoomInside(320, 240)
        } else {
            null
        }
        AppMethodBeat.o(92200)
        return scaleCaptureBitmap
    }

    fun buildActorBitmap(
        link: MultiLinkData,
        bitmap: Bitmap?,
        seatNum: Int,
        context: Context
    ): Bitmap? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(link, bitmap, seatNum, context), this, false, 2110, 4)
        if (result.isSupported) {
            return result.result as Bitmap?
        }
        AppMethodBeat.i(92198)
        val scaleCaptureBitmap = if (link.isFourGridLinking) {
            // Only the capture whose seat matches actorSeatNumber gets the larger actor frame.
            // Glide's fitCenter keeps the aspect ratio within 480×640; for example, a 720×1280
            // capture scales by min(480/720, 640/1280) = 0.5 to 360×640.
            if (link.actorSeatNumber == seatNum) {
                bitmap?.let {
                    TransformationUtils.fitCenter(
                        Glide.get(context).bitmapPool,
                        it,
                        480,
                        640
                    )
                }
            } else {
                // In a four-grid layout, every seat other than the actor's gets bounds of 280×210.
                bitmap?.zoomInside(280, 210)
            }
        } else if (link.isNineGridLinking) {
            if (link.actorSeatNumber == seatNum) {
                // In a nine-grid layout, the actor seat gets tall bounds of 360×640, while the
                // other seats below get 240×180.
                bitmap?.zoomInside(360, 640)
            } else {
                bitmap?.zoomInside(240, 180)
            }
        } else {
            null
        }

        AppMethodBeat.o(92198)
        return scaleCaptureBitmap
    }
}
