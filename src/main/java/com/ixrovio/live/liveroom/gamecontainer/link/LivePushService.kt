/*
 * Periodically snapshots a view into a bitmap, scales it to suit the current multi-link layout,
 * and hands it to the room's VideoPlayerPlugin as a preview bitmap. startPushJob defers the launch
 * with view.post. The shared counter startToken lets a later start, or a stopJob call, void a post
 * that has not run yet. Once launched, a Main-dispatcher coroutine loops through buildBitmap,
 * prepareBitmap (which picks actor or non-actor scaling from the MultiLinkData service) and
 * pushBitmap. A missing service, an unsized view, or a layout that is neither four-grid nor
 * nine-grid yields null, and that frame is skipped rather than pushed.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.toBitmap
import com.ixrovio.baselive.extension.zoomInside
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.util.log.LogUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @desc: 直播推图服务
 */
class LivePushService {

    /**
     * The running loop, replaced on each successful start and cancelled by stopJob.
     */
    private var pushJob: Job? = null

    /**
     * Generation counter bumped by every start and every stop; a posted start proceeds only if the
     * value it captured is still current.
     */
    private var startToken = 0

    fun startPushJob(view: View) {
        AppMethodBeat.i(90526) //LivePushService.startPushJob
        // Example: a start captures token 1, then stopJob runs before the post, so startToken
        // becomes 2; the runnable sees 1 != 2 and returns without launching.
        val token = ++startToken

        // The start runs on the UI thread after work already queued for the view, and the token
        // check inside it decides whether it still applies.
        view.post {
            AppMethodBeat.i(90524) //LivePushService.startPushJob$1.run
            if (token != startToken) {
                AppMethodBeat.o(90524) //LivePushService.startPushJob$1.run
                return@post
            }
            LogUtil.i("[LivePushService] #startPushJob [${view.width}_${view.height}]")

            // Cancels any earlier loop before launching a new one; the extra startToken bump this
            // causes is harmless because the token check has already passed.
            stopJob()
            // The handler only logs, so an exception ends the loop without reaching the thread's
            // uncaught-exception handler; pushing resumes only after another startPushJob.
            pushJob = CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, throwable ->
                AppMethodBeat.i(90504) //LivePushService.startPushJob.<anonymous>
                LogUtil.d("[LivePushService] errorMsg:${throwable.message}")
                AppMethodBeat.o(90504) //LivePushService.startPushJob.<anonymous>
            }) {
                // Each pass renders and pushes on Main, then waits 50 ms, so at most about 20
                // frames per second reach the player, fewer when rendering is slow.
                while (isActive) {
                    // Drawing the view stays on the Main dispatcher; a view with zero width or
                    // height yields null for this pass, and pushBitmap ignores it.
                    withContext(Dispatchers.Main) {
                        if (view.width > 0 && view.height > 0) {
                            buildBitmap(view)
                        } else {
                            LogUtil.d("[LivePushService] #startPushJob width or height are <= 0 [${view.width}_${view.height}]")
                            null
                        }
                    }.run { pushBitmap(this) }
                    delay(50L)
                }
            }

            AppMethodBeat.o(90524) //LivePushService.startPushJob$1.run
        }

        AppMethodBeat.o(90526) //LivePushService.startPushJob
    }

    fun stopJob() {
        AppMethodBeat.i(90529) //LivePushService.stopJob
        LogUtil.i("[LivePushService] #stopJob")
        // Bumping the token also voids any start still waiting in view.post, not just the running
        // job.
        startToken++
        pushJob?.cancel()
        pushJob = null
        AppMethodBeat.o(90529) //LivePushService.stopJob
    }

    private fun pushBitmap(bitmap: Bitmap?) {
        AppMethodBeat.i(90531) //LivePushService.pushBitmap
        // A null frame is dropped; with no sonaRoom or no VideoPlayerPlugin, the ?. chain makes
        // the push a no-op.
        if (bitmap != null) {
            val room = IMSdk.instance.sonaRoom
            val videoPlayerPlugin = room?.getPlugin(VideoPlayerPlugin::class.java)
            videoPlayerPlugin?.setPreviewBitmap(bitmap, true)
        }
        AppMethodBeat.o(90531) //LivePushService.pushBitmap
    }

    private fun buildBitmap(pushView: View): Bitmap? {
        AppMethodBeat.i(90533) //LivePushService.buildBitmap
        var targetBitmap: Bitmap? = null
        val originalBitmap = pushView.toBitmap()
        // A null snapshot or one with a zero dimension skips scaling, so null is returned.
        if (originalBitmap?.width.intOrZero() > 0 && originalBitmap?.height.intOrZero() > 0) {
            // The seat number is read from the view's tag; a tag that is not an Int becomes null
            // before intOrZero.
            val seatNumber = pushView.tag as? Int

            targetBitmap = prepareBitmap(originalBitmap, seatNumber.intOrZero(), pushView.context)
        } else {
            LogUtil.d("[LivePushService] #buildBitmap width or height are <= 0 [${originalBitmap?.width}_${originalBitmap?.height}]")
        }

        AppMethodBeat.o(90533) //LivePushService.buildBitmap
        return targetBitmap
    }

    private fun prepareBitmap(originalBitmap: Bitmap?, seatNumber: Int, context: Context): Bitmap? {
        AppMethodBeat.i(90534) //LivePushService.prepareBitmap
        var finalBitmap: Bitmap? = null
        // Without a registered MultiLinkData service no layout is known, and null is returned.
        val multiLinkData = acquireService(MultiLinkData::class.java)
        if (multiLinkData != null) {
            finalBitmap = if (multiLinkData.isActorStyle
                            .booleanOrFalse()) {
                buildActorBitmap(multiLinkData, originalBitmap, seatNumber, context)
            } else {
                buildNonActorBitmap(multiLinkData, originalBitmap)
            }
        }
        AppMethodBeat.o(90534) //LivePushService.prepareBitmap
        return finalBitmap
    }

    private fun buildActorBitmap(
        multiLinkData: MultiLinkData,
        originalBitmap: Bitmap?,
        seatNumber: Int,
        context: Context
    ): Bitmap? {
        AppMethodBeat.i(90536) //LivePushService.buildActorBitmap
        var targetBitmap: Bitmap? = null
        // The actor's seat gets a larger portrait target (480×640 on four-grid, 360×640 on
        // nine-grid), while other seats get a smaller 4:3 box; any other layout leaves the result
        // null.
        if (multiLinkData.isFourGridLinking) {
            targetBitmap = if (multiLinkData.actorSeatNumber == seatNumber) {
                originalBitmap?.let { bitmap ->
                    Glide.get(context)
                            .run {
                                TransformationUtils.fitCenter(bitmapPool,
                                        bitmap,
                                        480,
                                        640)
                            }
                }
            } else {
                originalBitmap?.zoomInside(280, 210)
            }
        } else if (multiLinkData.isNineGridLinking()) {
            targetBitmap = if (multiLinkData.actorSeatNumber == seatNumber) {
                originalBitmap?.zoomInside(360, 640)
            } else {
                originalBitmap?.zoomInside(240, 180)
            }
        }
        AppMethodBeat.o(90536) //LivePushService.buildActorBitmap
        return targetBitmap
    }

    private fun buildNonActorBitmap(multiLinkData: MultiLinkData, originalBitmap: Bitmap?): Bitmap? {
        AppMethodBeat.i(90538) //LivePushService.buildNonActorBitmap
        var targetBitmap: Bitmap? = null
        // Without an actor, every seat uses one 4:3 size: 480×360 on four-grid, 320×240 on
        // nine-grid, otherwise null.
        if (multiLinkData.isFourGridLinking) {
            targetBitmap = originalBitmap?.zoomInside(480, 360)
        } else if (multiLinkData.isNineGridLinking()) {
            targetBitmap = originalBitmap?.zoomInside(320, 240)
        }
        AppMethodBeat.o(90538) //LivePushService.buildNonActorBitmap
        return targetBitmap
    }
}
