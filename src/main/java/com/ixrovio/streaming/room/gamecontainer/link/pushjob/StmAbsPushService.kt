/*
 * Runs a repeating capture-and-push loop on the main thread for one view. Subclasses supply the
 * interval, the frame capture, where each frame goes and how errors are reported. createService
 * picks the subclass for each StmPushServiceType. startPushJob defers the start to the view's
 * message queue, and a token shared with stopPushJob lets only the newest start run.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pushjob

import android.graphics.Bitmap
import android.view.View
import com.ixrovio.baselive.extension.booleanOrFalse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class StmAbsPushService {

    companion object {
        fun createService(type: StmPushServiceType): StmAbsPushService {
            return when (type) {
                StmPushServiceType.LINK -> StmLinkPushService()
                StmPushServiceType.MULTI_LINK -> StmMultiLinkPushService()
                StmPushServiceType.SCREEN_LINK -> ScreenLinkPushService()
                StmPushServiceType.UN_CONTRACT_MULTI_LINK -> UnContractMultiLinkPushService()
                StmPushServiceType.MULTI_LINK_VIDEO -> StmMultiLinkVideoPushService()
            }
        }
    }

    abstract val pushInterval: Long
    abstract fun captureBitmap(pushView: View): Bitmap?
    abstract fun pushBitmap(bitmap: Bitmap?)
    abstract fun handleError(throwable: Throwable)

    private var pushJob: Job? = null

    @Volatile
    private var startToken = 0

    val isPushing: Boolean
        get() = pushJob?.isActive.booleanOrFalse

    fun startPushJob(pushView: View) {
        // Each start takes a new token. If another start or a stop bumps startToken before the
        // posted block runs, the block sees a mismatch and does nothing. For example, start (token
        // 1) then stop (token 2) before the post runs means the loop never starts.
        val token = ++startToken
        pushView.post {
            if (token != startToken) {
                return@post
            }
            // Cancels any earlier loop, so at most one loop per service is running.
            stopPushJob()
            // Exceptions thrown inside the loop go to handleError; cancellation does not reach
            // this handler.
            pushJob = CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, throwable ->
                handleError(throwable)
            }) {
                if (!isActive) {
                    return@launch
                }

                while (true) {
                    // Capture on the main thread; skip views that are not laid out yet
                    val bitmap = withContext(Dispatchers.Main) {
                        if (pushView.width > 0 && pushView.height > 0) {
                            captureBitmap(pushView)
                        } else null
                    }

                    // A null frame is still passed on, and each subclass decides whether to drop
                    // it.
                    pushBitmap(bitmap)

                    // delay is where cancel() takes effect, so the loop ends here after
                    // stopPushJob.
                    delay(pushInterval)

                    if (!isActive) {
                        break
                    }
                }
            }
        }
    }

    fun stopPushJob() {
        // Bumping the token also voids a start whose posted block has not run yet.
        startToken++
        pushJob?.cancel()
        pushJob = null
    }
}
