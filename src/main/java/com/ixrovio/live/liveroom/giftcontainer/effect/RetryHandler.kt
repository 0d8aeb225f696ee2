/*
 * Retry policy for a Flowable of errors. Each error is reported, then answered either with a 100
 * ms timer that signals a retry, or with the error itself, which ends the chain. An error whose
 * message is "[URL_EMPTY_ERROR]" is passed on at once.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import android.text.TextUtils
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * <pre>
 * 重试逻辑
 * </pre>
 */
internal class RetryHandler(private val reportInfo: ReportEvent, private val retryCount: Int = 2) :
    Function<Any, Publisher<*>> {
    /**
     * Counts the retries for this instance and is never reset, so one handler serves one retried
     * chain.
     */
    private var retryAttempts: Int = 0

    override fun apply(t: Any): Publisher<*> {
        return createRetryPublisher(t as Flowable<Throwable>)
    }

    fun createRetryPublisher(flowable: Flowable<Throwable>): Publisher<*> {
        return flowable.flatMap { e ->
            reportFailure(e)
            if (retryAttempts < retryCount && !isUrlEmptyError(e)) {
                retryAttempts++
                // 未达到重试次数且不是 URL_EMPTY_ERROR 异常的话，则重试
                Flowable.timer(100, TimeUnit.MILLISECONDS)
            } else {
                // 已达到重试次数或者发生 URL_EMPTY_ERROR 异常的话，则错误传递给下游
                Flowable.error(e)
            }
        }
    }

    private fun isUrlEmptyError(throwable: Throwable): Boolean =
        TextUtils.equals(throwable.message, "[URL_EMPTY_ERROR]")

    private fun reportFailure(throwable: Throwable) {
        reportInfo.apply {
            // renderMode records the attempts made so far. With retryCount 2, the first error
            // reports load-failed with 0, the next two report retry-failed with 1 and 2, and the
            // third error is passed on.
            renderMode = retryAttempts
            reason = throwable.message.stringOrEmpty()
        }
        if (retryAttempts == 0) {
            LiveGiftMonitor.reportLoadFailed(reportInfo)
        } else {
            LiveGiftMonitor.reportRetryFailed(reportInfo)
        }
    }
}
