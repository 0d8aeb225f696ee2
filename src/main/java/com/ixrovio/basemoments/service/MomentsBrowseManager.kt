/*
 * Sends moment browse-count updates to the server one request at a time. enqueueBrowse pairs a
 * moment id with the count built up through addBrowseCount, resets that count and starts a request
 * if none is running; each request's success or error callback calls processQueue, which sends the
 * next queued item or clears busy once the queue is empty. busy and pendingBrowseCount are shared
 * across these calls without locking.
 */
package com.ixrovio.basemoments.service

import android.annotation.SuppressLint

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.basemoments.data.request.FunBrowseRequest
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

object MomentsBrowseManager {
    private var busy = false
    /**
     * Browse views added since the last enqueue; the next request carries them and the count then
     * goes back to zero.
     */
    private var pendingBrowseCount = 0
    private var browseQueue: BlockingQueue<FunBrowseRequest> = LinkedBlockingQueue<FunBrowseRequest>()

    fun addBrowseCount(browseCount: Int) {
        this.pendingBrowseCount = pendingBrowseCount + browseCount
    }

    fun enqueueBrowse(momentsId: String) {
        if (PatchDispatcher.dispatch(arrayOf(momentsId), this, false, 10209, 0).isSupported) {
            return
        }
        AppMethodBeat.i(20488)
        // For example, addBrowseCount(2) then addBrowseCount(3) makes this request carry 5 and
        // leaves the count at 0 after the call.
        val fun2 = FunBrowseRequest(momentsId, pendingBrowseCount)
        browseQueue.offer(fun2)
        // While a request is in flight the new item just waits; otherwise it is taken straight
        // back off the queue and sent.
        if (!busy) {
            pollQueueBrowseCount(browseQueue.poll())
        }
        pendingBrowseCount = 0
        AppMethodBeat.o(20488)
    }


    @SuppressLint("CheckResult")
    private fun pollQueueBrowseCount(funBrowseRequest: FunBrowseRequest) {
        if (PatchDispatcher.dispatch(arrayOf(funBrowseRequest), this, false, 10209, 1).isSupported) {
            return
        }
        AppMethodBeat.i(20491)
        // Set before the request starts, so enqueueBrowse calls made meanwhile only queue their
        // item.
        busy = true
        BaseMomentsApi.updateFunCount(funBrowseRequest.momentsId, funBrowseRequest.browseCount)
            .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                override fun onSuccesses(res: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf(res), this, false, 10208, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(20482)
                    super.onSuccesses(res)
                    processQueue()
                    AppMethodBeat.o(20482)
                }

                override fun reportError(reason: String) {
                    if (PatchDispatcher.dispatch(arrayOf(reason), this, false, 10208, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(20485)
                    super.reportError(reason)
                    // An error advances the queue too, so a failed update is not retried.
                    processQueue()
                    AppMethodBeat.o(20485)
                }
            })
        AppMethodBeat.o(20491)
    }

    private fun processQueue() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10209, 2).isSupported) {
            return
        }
        AppMethodBeat.i(20493)
        if (browseQueue.isNotEmpty()) {
            pollQueueBrowseCount(browseQueue.poll())
        } else {
            busy = false
        }
        AppMethodBeat.o(20493)
    }
}
