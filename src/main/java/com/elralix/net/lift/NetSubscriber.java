/*
 * Base subscriber for network streams that hands each emitted item to onSuccess and only logs
 * errors.
 */
package com.elralix.net.lift;

import com.velvatra.util.log.LogUtil;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 网络请求订阅者：每个数据交给 onSuccess，错误只记日志，由子类决定提示
 */
public class NetSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // A null throwable is logged as the text null rather than throwing.
        LogUtil.e("NetSubscriber", e == null ? "null" : e.toString());
    }

    @Override
    public void onComplete() {
    }
}
