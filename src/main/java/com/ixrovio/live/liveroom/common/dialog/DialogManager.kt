/*
 * Shows dialogs one at a time. Requests wait in a priority queue, and a background thread takes
 * one, posts its display to the main thread, then blocks on a condition until signalDialogDismiss
 * wakes it. start2 must run first; it clears the queue, so requests added before it are dropped.
 * requestShowDialog compares a new request with the one on screen to decide whether to dismiss it,
 * wake the thread or just queue. Requests are held weakly, so a collected request is skipped when
 * taken.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.util.Log
import com.ixrovio.baselive.extension.getMainHandler
import java.lang.ref.WeakReference
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

object DialogManager {
    val instance: DialogManager = this


    private const val TAG = "DialogManager"

    var currentRequest:WeakReference<DialogRequest>? = null

    private val dialogReqs = PriorityBlockingQueue<WeakReference<DialogRequest>>(20, Comparator { o1, o2 ->
        val req1 = o1.get()
        val req2 = o2.get()
        if (req1 != null && req2 != null) {
            // Lower priority values sort to the head, so with queued priorities 1 and 3, take()
            // returns 1 first; for equal priorities the comparator returns 1, so their order is
            // not fixed.
            if (req1.priority - req2.priority < 0) -1 else 1
        } else {
            -1
        }
    })
    private val lock = ReentrantLock()
    private val noDialogShowing: Condition = lock.newCondition()

    private var managerThread: Thread? = null

    private val mgrLooper: () -> Unit = {
        try {
            while (!Thread.interrupted()) {
                // take() blocks until a request is queued; a cleared weak reference yields null
                // and the entry is dropped.
                val request = dialogReqs.take().get()
                if (request != null) {
                    if (request.callback == null) {
                        // Without a callback, the show is posted to the main thread 10 ms later;
                        // with one, the callback runs on the main thread first and the show is
                        // scheduled after it.
                        getMainHandler().postDelayed({ showRequest(request) }, 10)
                    } else {
                        getMainHandler().post {
                            request.callback!!.run()
                            getMainHandler().postDelayed({ showRequest(request) }, 10)
                        }
                    }
                    lock.lockInterruptibly()
                    try {
                        Log.e(TAG, " noDialogIsShowing.await()")
                        // The loop waits here until signalDialogDismiss signals, so the next
                        // request is taken only after that.
                        noDialogShowing.await()
                    } finally {
                        if (lock.isHeldByCurrentThread) {
                            try {
                                lock.unlock()
                                // The request drops its dialog after waking, so showing it again
                                // would call createDialog first.
                                request.dialog = null
                            } catch (e: IllegalMonitorStateException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        } catch (e: InterruptedException) {
            // Interruption, such as from start2, ends the loop and restores the interrupt flag.
            Thread.currentThread().interrupt()
            Log.e(TAG, "thread interrupt, abort!", e)
        }catch (e: IllegalMonitorStateException){
            e.printStackTrace()
            Log.e(TAG, "IllegalMonitorStateException", e)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun showDialog(req: DialogRequest): Boolean {
        try {
            if (req.dialog == null) {
                req.createDialog()
            }
            if (req.dialog != null && req.fragmentMgr != null) {
                // Skipped while the fragment manager's state is saved
                if (req.fragmentMgr?.isStateSaved() != true) {
                    Log.e(TAG, "preDialogReq priority ${req.priority}")
                    // Recorded before committing so requestShowDialog can compare priorities
                    // against the dialog now showing.
                    currentRequest = WeakReference(req)
                    req.fragmentMgr!!
                        .beginTransaction()
                        .apply {
                            // Any fragment already under this tag is removed before the new
                            // dialog is added.
                            val f = req.fragmentMgr!!.findFragmentByTag(req.tag)
                            f?.run {
                                remove(f)
                            }
                            add(req.dialog!!, req.tag)
                        }.commitAllowingStateLoss()
                    return true
                }
            }
            // Without a dialog or fragment manager, or while its state is saved, nothing appears,
            // so the waiting loop is released here instead of blocking forever.
            signalDialogDismiss()
            return false
        } catch (e: Exception) {
            Log.e(TAG, "showDialog", e)
            return false
        }
    }

    fun requestShowDialog(req: DialogRequest) {
        val preDReq = currentRequest?.get()
        Log.d(TAG, "prePriority${preDReq?.priority}, priority${req.priority}")
        if (preDReq != null) {
            // Equal priority dismisses the shown dialog and clears it as current; no signal is
            // sent from here.
            if (req.priority == preDReq.priority) {
                preDReq.dialog?.dismissAllowingStateLoss()
                currentRequest = null
            } else if (req.priority > preDReq.priority) {
                signalDialogDismiss()
            }
        } else {
            // With no current request, the loop is woken in case it is still waiting.
            signalDialogDismiss()
        }
        Log.e(TAG, "DialogManager requestShowDialog")
        // Queued after the signal; the loop then takes whichever queued request ranks first.
        dialogReqs.add(WeakReference(req))
    }

    /**
     * Clears the fragment manager references held by the current and queued requests.
     */
    private fun releaseRequests() {
        currentRequest?.get()?.let {
            it.fragmentMgr = null
        }
        // Without a fragment manager, showDialog skips these requests and signals instead of
        // showing them.
        dialogReqs.forEach { it.get()?.fragmentMgr = null }
    }

    private fun showRequest(request: DialogRequest): Boolean {
        return showDialog(request)
    }

    fun signalDialogDismiss() {
        Log.e(TAG, "DialogManager signalDialogDismiss")
        try {
            // The lock must be held to signal the condition; if the caller is interrupted while
            // waiting for it, the catch logs the failure.
            lock.lockInterruptibly()
            Log.e(TAG, "noDialogIsShowing.signal()")
            // signal wakes one waiter; if the loop is not awaiting at that moment, the signal has
            // no later effect.
            noDialogShowing.signal()
        } catch (e: Exception) {
            Log.e(TAG, "noDialogIsShowing.signal() error")
        } finally {
            if (lock.isHeldByCurrentThread) {
                try {
                    lock.unlock()
                } catch (e: IllegalMonitorStateException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun reset() {
        try {
            Log.e(TAG, "DialogManager reset")
            signalDialogDismiss()
            // Signals first so the waiting loop moves on, then clears fragment managers so
            // leftover requests are skipped.
            releaseRequests()
        } catch (e: Exception) {
            Log.e(TAG, "thread start exception", e)
        }
    }

    /**
     * Starts the manager thread, interrupting any previous one and clearing the queue.
     */
    fun start2() {
        try {
            Log.e(TAG, "DialogManager start")
            managerThread?.interrupt()
            // Clearing after the interrupt drops every pending request before the new thread
            // starts taking.
            dialogReqs.clear()
            managerThread = Thread(mgrLooper, TAG)
            managerThread!!.start()
        } catch (e: Exception) {
            Log.e(TAG, "thread start exception", e)
        }
    }
}
