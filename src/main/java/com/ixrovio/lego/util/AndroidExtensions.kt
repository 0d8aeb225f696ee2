/*
 * Keeps one main-looper Handler and one IO thread pool shared by the whole app. Helpers use them
 * to run code on the UI thread, either at once or by posting it, to delay UI work, and to submit
 * or withdraw Runnables on the pool.
 */
package com.ixrovio.lego.util

import android.os.Handler
import android.os.Looper
import com.velvatra.util.base.thread.YPPThreadPoolUtils
import java.util.concurrent.ThreadPoolExecutor

val mainHandler = Handler(Looper.getMainLooper())
val threadPool: ThreadPoolExecutor = YPPThreadPoolUtils.getXxqIoExecutor()

/**
 * 判断当前是不是主线程
 */
fun Any.isMainThread(): Boolean = Looper.getMainLooper().thread.id == Thread.currentThread().id

/**
 * 在UI线程执行一段代码
 */
fun Any.runOnUiThread(runnable: () -> Unit) {
    if (isMainThread()) {
        runnable()
    } else {
        // Posted work runs on a later pass of the main loop, so a caller off the main thread
        // returns before the block runs.
        mainHandler.post { runnable() }
    }
}

//在线程池执行一段代码
fun executeOnPool(runnable: Runnable) {
    threadPool.execute(runnable)
}

fun cancelOnPool(runnable: Runnable) {
    threadPool.remove(runnable)
}

fun Any.cancel(runnable: Runnable) {
    mainHandler.removeCallbacks(runnable)
}

fun Any.delayOnUiThread(millis: Long, runnable: () -> Unit) {
    mainHandler.postDelayed(Runnable { runnable() }, millis)
}
