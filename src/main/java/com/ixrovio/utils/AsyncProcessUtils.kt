/*
 * Defers a Runnable until a looper's message queue has no pending work, either on the main thread
 * or on the calling thread. runProcess chooses the path. The main-thread path goes through
 * runOnMainThread, which registers an idle handler directly when already on the main looper and
 * otherwise first posts to mainHandler so that the registration happens on the main thread. Each
 * idle handler returns false, so it is dropped after one call, and the task runs inside runSafely,
 * which logs any Throwable. Every method opens with the same PatchDispatcher early-return guard.
 */
package com.ixrovio.utils

import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

object AsyncProcessUtils {

    private var tag: String = "AsyncProcessUtils"

    /**
     * Created once with the object and bound to the main looper, so posts from any thread are
     * handled on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs [process] when the main thread is idle, or when the current thread is idle
     * if [isRunInMain] is false.
     */
    @JvmStatic
    @JvmOverloads
    fun runProcess(process: Runnable, isRunInMain: Boolean = true) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(process, isRunInMain), null, true, 612, 0).isSupported) {
            return
        }
        AppMethodBeat.i(46667)
        if (isRunInMain) {
            runOnMainThread(process)
        } else {
            // This registers on the calling thread's own queue, so that thread must have a Looper.
            Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
                override fun queueIdle(): Boolean {
                    val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 610, 0)
                    if (patchResult.isSupported) {
                        return patchResult.result as Boolean
                    }
                    AppMethodBeat.i(46661)
                    runSafely(process)
                    AppMethodBeat.o(46661)
                    // Returning false unregisters the handler, so process runs once per call.
                    return false
                }
            })
        }
        AppMethodBeat.o(46667)
    }

    @JvmStatic
    fun runOnMainThread(process: Runnable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(process), null, true, 612, 2).isSupported) {
            return
        }
        AppMethodBeat.i(46672)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnCurrentThreadIdle(process)
        } else {
            // This path takes two steps: the posted message reaches the main thread first, and the
            // task then waits there until the queue is idle.
            mainHandler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 611, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(46664)
                    runOnCurrentThreadIdle(process)
                    AppMethodBeat.o(46664)
                }
            })

        }
        AppMethodBeat.o(46672)
    }

    private fun runOnCurrentThreadIdle(process: Runnable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(process), this, false, 612, 3).isSupported) {
            return
        }
        AppMethodBeat.i(46673)
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 609, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as Boolean
                }
                AppMethodBeat.i(46659)
                runSafely(process)
                AppMethodBeat.o(46659)
                return false
            }
        })
        AppMethodBeat.o(46673)
    }

    private fun runSafely(process: Runnable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(process), this, false, 612, 4).isSupported) {
            return
        }
        AppMethodBeat.i(46675)
        try {
            process.run()
        } catch (e: Throwable) {
            LogUtil.error(tag, "processRunnable catch Throwable", e)
        }
        AppMethodBeat.o(46675)
    }
}
