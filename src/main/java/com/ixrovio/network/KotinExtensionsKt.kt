/*
 * Bridges RxJava Flowables of ResponseResult into suspending calls and routes coroutine failures
 * to logging or crash reporting. Each await variant subscribes a subscriber whose callbacks resume
 * the caller with one KResponseResult case, and disposes it on cancellation. Results are then read
 * through the chainable onSuccess and onError, or through dataOrNull. launchCatch and
 * launchErrorHandler pass failures to filters that only log a failure when its cause's text names
 * a known exception.
 */
package com.ixrovio.network

import com.mivomex.common.util.fix.reportCrash
import com.elralix.net.bean.ResponseResult
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.JvmName
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * describe: kotlin 扩展支持类
 */
fun logCoroutineException(e: Throwable) {
    logOrRethrow(e)
}

fun logCoroutineError(e: Throwable?) {
    reportCoroutineError(e)
}

/**
 * 已知的协程异常只记录日志，其余异常重新抛出
 */
fun logOrRethrow(throwable: Throwable) {
    // Matching uses the cause's text, so a throwable without a cause gets the fallback text,
    // matches nothing and is rethrown.
    val realName: String = throwable.cause?.toString() ?: "coroutine Exception"
    if (realName.contains("ApiException") || realName.contains("io.reactivex.exceptions.MissingBackpressureException")) {
        LogUtil.error("CoroutineException", realName, throwable)
    } else {
        throw throwable
    }
}

/**
 * 已知的协程错误只记录日志，其余错误上报
 */
fun reportCoroutineError(throwable: Throwable?) {
    try {
        // A null throwable, or one without a cause, yields the fallback text and is therefore
        // reported rather than logged.
        val realName: String = throwable?.cause?.toString() ?: "Coroutine Error"
        if (realName.contains("ApiException") ||
            realName.contains("io.reactivex.exceptions.MissingBackpressureException") ||
            realName.contains("java.lang.Throwable: loadBitmap failed,") ||
            realName.contains("java.lang.Throwable: loadDrawable failed,") ||
            realName.contains("java.lang.Throwable: displayPoint9Bitmap failed,")
        ) {
            LogUtil.error("CoroutineCrashCatch", realName, throwable)
        } else {
            reportCrash("CoroutineErrorHandler", throwable, "")
        }
    } catch (e: Throwable) {
    }
}

/**
 * 可以try&catch的 await扩展函数方式 使用本地Subscriber
 */
suspend inline fun <T> Flowable<ResponseResult<T>>.await(showLoading: Boolean = false)
        : KResponseResult<T?> =
    suspendCancellableCoroutine { continuation ->
        val awaitSubscriber = object : XxqResultSubscriber<T>(showLoading = showLoading) {
            // Each callback calls the base implementation first, then resumes the caller with the
            // matching result case.
            override fun onError(e: Throwable) {
                super.onError(e)
                continuation.resume(KResponseResult.UnknownError(e))
            }

            override fun onFailure(result: ResponseResult<T>?) {
                super.onFailure(result)
                continuation.resume(KResponseResult.BizError(result?.code, result?.msg, result?.ext))
            }

            override fun onSuccesses(ode: T?) {
                super.onSuccesses(ode)
                continuation.resume(KResponseResult.Success(ode))
            }
        }

        // Subscribing inside the suspension lets the callbacks resume the continuation; if the
        // caller is cancelled first, the subscriber is disposed.
        subscribeWith(awaitSubscriber)

        continuation.invokeOnCancellation {
            awaitSubscriber.dispose()
        }
    }

/**
 * 可以try&catch的 await扩展函数方式 使用本地Subscriber
 */
@JvmName("awaitNullable")
suspend fun <T> Flowable<ResponseResult<T>>.awaitNullable(showLoading: Boolean = false)
        : KResponseResult<T?>? =
    suspendCancellableCoroutine { continuation ->
        val awaitSubscriber = object : XxqResultSubscriber<T>(showLoading = showLoading) {
            // Same flow as await; only the declared return type is nullable, and the JvmName gives
            // it a distinct JVM method name.
            override fun onError(e: Throwable) {
                super.onError(e)
                continuation.resume(KResponseResult.UnknownError(e))
            }

            override fun onFailure(result: ResponseResult<T>?) {
                super.onFailure(result)
                continuation.resume(KResponseResult.BizError(result?.code, result?.msg, result?.ext))
            }

            override fun onSuccesses(ode: T?) {
                super.onSuccesses(ode)
                continuation.resume(KResponseResult.Success(ode))
            }
        }

        subscribeWith(awaitSubscriber)

        continuation.invokeOnCancellation {
            awaitSubscriber.dispose()
        }
    }

/**
 * Runs handle only for Success and returns the receiver unchanged, so calls chain as result
 * onSuccess { } onError { }.
 */
infix inline fun <T> KResponseResult<T>.onSuccess(handle: (T?) -> Unit) =
    this.also {
        if (it is KResponseResult.Success) {
            handle(it.data)
        }
    }

infix inline fun <T> KResponseResult<T>.onError(handle: (KResponseResult<T>) -> Unit) =
    this.also {
        // Both error cases reach the same handler, which must check the type to read the code or
        // the throwable.
        if (it is KResponseResult.BizError || it is KResponseResult.UnknownError) {
            handle(it)
        }
    }

/**
 * The when covers every sealed case; null means either an error or a Success whose data was null.
 */
fun <T> KResponseResult<T>.dataOrNull(): T? {
    return when (this) {
        is KResponseResult.Success -> this.data
        is KResponseResult.BizError -> null
        is KResponseResult.UnknownError -> null
    }
}

inline fun CoroutineScope.launchCatch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    crossinline block: suspend CoroutineScope.() -> Unit
): Job = launch(context, start) {
    // Any Throwable from block, cancellation included, passes to logCoroutineException and is
    // rethrown unless its cause is a known one.
    try {
        block()
    } catch (e: Throwable) {
        logCoroutineException(e)
    }
}

/**
 * The job runs in GlobalScope, so it is not tied to any caller's lifetime; uncaught failures reach
 * the added handler and go to reportCoroutineError.
 */
fun launchErrorHandler(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = GlobalScope.launch(context + CoroutineExceptionHandler { _, throwable ->
    logCoroutineError(throwable)
}) { block() }

/**
 * Delegates to awaitNullable with showLoading left false.
 */
suspend inline fun <T> Flowable<ResponseResult<T>>.await() : KResponseResult<T?>? = this.awaitNullable()

/**
 * await typed by the response's own data type: Success still carries the data as nullable.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> Flowable<ResponseResult<T>>.awaitResponse(): KResponseResult<T> = await() as KResponseResult<T>
