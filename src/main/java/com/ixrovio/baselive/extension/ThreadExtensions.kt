package com.ixrovio.baselive.extension

import android.os.Handler
import android.os.Looper

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

private val uiHandler = Handler(Looper.getMainLooper())

/**
 * Runs block on the main thread after the delay; disposing the result cancels it.
 */
fun Any.runAfterDelay(time: Long, unit: TimeUnit, block: () -> Unit): Disposable {
    return Flowable.timer(time, unit)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            block()
        }
}

/**
 * Schedules block on the main thread, even when already on it; disposing the result cancels it.
 */
fun Any.runOnUiThreadDisposable(block: () -> Unit): Disposable {
    return AndroidSchedulers.mainThread().scheduleDirect {
        block()
    }
}

/**
 * Posts block to the main thread after millis milliseconds.
 */
fun Any.delayOnUiThreadFunction(millis: Long, block: () -> Unit) {
    uiHandler.postDelayed({
        block()
    }, millis)
}
