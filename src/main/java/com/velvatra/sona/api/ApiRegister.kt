/*
 * Groups RxJava disposables so pending API tasks can be cancelled together.
 */
package com.velvatra.sona.api

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Api调用的register中心，实现rxjava任务的取消
 */
open class ApiRegister {

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    public fun clear() {
        // Disposes all registered tasks yet keeps accepting new ones.
        mCompositeDisposable.clear()
    }

    fun register(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    fun unRegister(disposable: Disposable) {
        // Removes without disposing, so the task keeps running.
        mCompositeDisposable.delete(disposable)
    }

}
