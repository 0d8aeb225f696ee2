package com.velvatra.imservice.sdk;

/**
 * 异步请求的结果，通过 setCallback 取得；不回调结果的实现可不覆盖 setCallback
 */
public interface InvocationFuture<T> {

    default void setCallback(RequestCallback<T> callback) {
    }
}
