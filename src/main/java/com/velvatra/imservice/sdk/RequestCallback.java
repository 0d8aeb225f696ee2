package com.velvatra.imservice.sdk;

/**
 * Callback for one request: success with data, failure with a code, an exception, or a raw code
 * and result.
 */
public interface RequestCallback<T> {
    void notifyResult(int code, Object result);

    void onException(Throwable throwable);

    void onFailed(int code);

    void onSuccess(T data);
}
