/*
 * Runs an API call built from a service instance off the main thread and delivers its results on a
 * chosen scheduler. The service lookup runs inside fromCallable on the io scheduler and is tried a
 * second time if it returns null. The caller's function then turns the service into the request
 * Flowable.
 */
package com.elralix.net.util

import com.bx.soraka.Soraka
import com.elralix.net.ApiServiceManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

object AsyncApiRequester {

    /**
     * 异步访问接口的高阶函数
     * @param b 接口的java类
     * @param observerMain 是否在主线程接收结果
     * @param requestName  接口访问的协议逻辑
     */
    @JvmStatic
    @JvmOverloads
    fun <T, E> asyncRequest(
            b: Class<T>?,
            observerMain: Boolean = true,
            requestName: (T) -> Flowable<E>
    ): Flowable<E> {
        return Flowable.fromCallable(
                Callable {
                    // The service is wrapped in a list because fromCallable may not emit null, so
                    // a null lookup can still reach the retry below.
                    listOf(ApiServiceManager.getInstance().obtainService(b))
                }
        ).subscribeOn(Schedulers.io())
                .map { services: List<T?> ->
                    val service = services[0]
                    if (service == null) {
                        Soraka.reportError(
                                "AsyncApiRequester",
                                "ObtainService",
                                "couldn't obtain service, get null point"
                        )
                        // One more lookup is made after reporting; a second null is reported
                        // separately.
                        val doubleCheckService = ApiServiceManager.getInstance().obtainService(b)
                        if (doubleCheckService == null) {
                            Soraka.reportError("AsyncApiRequester", "DoubleCheckError", "couldn't obtain service by double check, get null point")
                        }
                        return@map doubleCheckService
                    }
                    service
                }.flatMap {
                    requestName(it)
                }.observeOn(if (observerMain) AndroidSchedulers.mainThread() else Schedulers.io())
    }
}
