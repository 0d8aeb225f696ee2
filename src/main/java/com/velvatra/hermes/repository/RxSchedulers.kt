/*
 * Supplies two reusable Flowable transformers that set which Rx schedulers run the upstream work
 * and which deliver the items downstream.
 */
package com.velvatra.hermes.repository

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程调度工具类
 */

object RxSchedulers {

    /**
     * Upstream work runs on the IO pool, and items are delivered on the Android main thread.
     */
    val ioToMain = FlowableTransformer<Any, Any>(::applyIoToMainSchedulers)

    /**
     * Both subscription and delivery stay on the IO pool.
     */
    val io = FlowableTransformer<Any, Any>(::applyIoSchedulers)

    private fun applyIoSchedulers(flowable: Flowable<Any>): Flowable<Any> =
        flowable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())

    private fun applyIoToMainSchedulers(flowable: Flowable<Any>): Flowable<Any> =
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
