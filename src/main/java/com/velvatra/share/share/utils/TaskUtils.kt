/*
 * Runs a block once on the RxJava io scheduler and hands its single result to a callback, either
 * on that worker thread or on the Android main thread; the returned Disposable can be disposed to
 * stop delivery.
 */
package com.velvatra.share.share.utils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object  TaskUtils{
    // 在后台线程执行 block, 结果在该线程回调
    @JvmStatic
    @JvmOverloads
    fun <T : Any> asyncTask(block: () -> T, res: (T) -> Unit, error: (Throwable) -> Unit = {}): Disposable = Observable.create(ObservableOnSubscribe<T> {
        // Only onNext is emitted; a throw from block goes to error, which by default ignores it.
        it.onNext(block())
    }).subscribeOn(Schedulers.io()).subscribe({ res.invoke(it) }, { error.invoke(it as Throwable) })

    // 在后台线程执行 block, 结果转到Main线程上回调
    @JvmStatic
    @JvmOverloads
    fun <T : Any> asyncToMainTask(block: () -> T, res: (T) -> Unit, error: (Throwable) -> Unit = {}): Disposable = Observable.create(ObservableOnSubscribe<T> {
        it.onNext(block())
    })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res.invoke(it) }, { error.invoke(it as Throwable) })


}
