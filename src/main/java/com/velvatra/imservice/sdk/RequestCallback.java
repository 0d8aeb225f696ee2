/*
 * Receives a request's outcome through success, failure-code or exception hooks; notifyResult's
 * default hands the code and result to a shared helper.
 */
package com.velvatra.imservice.sdk;

import callback.RequestCallbackDefaults;

public interface RequestCallback<T> {
    default void notifyResult(int code, Object result) {
        RequestCallbackDefaults.notifyResult(this, code, result);
    }

    void onException(Throwable throwable);

    void onFailed(int code);

    void onSuccess(T data);
}
