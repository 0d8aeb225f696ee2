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
fun Long.runAfterDelay(unit: TimeUnit, block: () -> Unit): Disposable = runAfterDelay(this, unit, block)

fun Any.runAfterDelay(time: Int, unit: TimeUnit, block: () -> Unit): Disposable = runAfterDelay(time.toLong(), unit, block)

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

/** Same as [runOnUiThreadDisposable]. */
fun Any.runOnMainThread(block: () -> Unit): Disposable = runOnUiThreadDisposable(block)

/** The same with the owner passed first. */
@JvmName("runOnUiThreadDisposableOf")
fun runOnUiThreadDisposable(owner: Any, block: () -> Unit): Disposable = owner.runOnUiThreadDisposable(block)

/** Runs block on the main thread, the owner passed first. */
fun runOnUiThread(owner: Any, block: () -> Unit) = owner.runOnUiThread(block)

/**
 * Posts block to the main thread after millis milliseconds.
 */
fun Any.delayOnUiThreadFunction(millis: Long, block: () -> Unit) {
    uiHandler.postDelayed({
        block()
    }, millis)
}

/** The same, the owner passed first. */
@JvmName("delayOnUiThreadFunctionOf")
fun delayOnUiThreadFunction(owner: Any, millis: Long, block: () -> Unit) = owner.delayOnUiThreadFunction(millis, block)
