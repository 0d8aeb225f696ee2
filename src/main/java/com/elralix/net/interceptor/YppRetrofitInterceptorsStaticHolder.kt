/*
 * Keeps a process-wide registry of callbacks that receive a ResponseResult together with the
 * subscriber it was meant for.
 */
package com.elralix.net.interceptor

import com.elralix.net.bean.ResponseResult
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 全局结果拦截：每个失败的 ResponseResult 在订阅者自己的 onFailure 之后交给这里登记的拦截者
 */
object YppRetrofitInterceptorsStaticHolder {

    /**
     * Copy-on-write, so adding or removing while it is iterated is allowed.
     */
    @JvmField
    val mInterceptorDisposableSubscribers = CopyOnWriteArrayList<InterceptorSubscriber>()

    interface InterceptorSubscriber {
        fun onInterceptor(result: ResponseResult<*>, subscriber: DisposableSubscriber<*>)
    }
}
