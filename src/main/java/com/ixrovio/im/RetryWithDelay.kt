/*
 * Supplies a handler shaped for Flowable.retryWhen: each upstream error becomes a timer of delay
 * seconds, which resubscribes, until retryCount timers are used; after that the error passes
 * through.
 */
package com.ixrovio.im

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher

class RetryWithDelay(
    private val retryCount: Int = 3,
    private val delay: Long = 2L // 延时时间（单位：秒）
) : Function<Flowable<Throwable>, Publisher<*>> {

    /**
     * Lives on the instance and is not reset here, so with the default of 3 the fourth error this
     * object sees ends the stream.
     */
    private var attemptCount = 0 // 当前尝试次数

    override fun apply(flowable: Flowable<Throwable>): Publisher<*> {
        return flowable.flatMap { throwable ->
            // 如果尝试次数小于最大重试次数，则重试并延时
            if (attemptCount < retryCount) {
                attemptCount++
                Flowable.timer(delay, TimeUnit.SECONDS) // 延时
            } else {
                // 如果达到最大重试次数，直接返回错误
                Flowable.error<Long>(throwable)
            }
        }
    }
}
