/*
 * Routes onSuccess, onFailed and onException into one abstract onCompleted(code, data, throwable),
 * each only after a dispatcher check that can take over the call.
 */
package com.velvatra.imservice.sdk;

import com.velvatra.avenger.base.PatchDispatcher;

import callback.RequestCallbackDefaults;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    @Override
    public void onFailed(int code) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(code)}, this, false, 17935, 1).isSupported) {
            return;
        }
        // A failure passes its own code on, with no data and no throwable.
        onCompleted(code, null, null);
    }

    @Override
    public void notifyResult(int code, Object result) {
        RequestCallbackDefaults.notifyResult(this, code, result);
    }

    @Override
    public void onException(Throwable throwable) {
        if (PatchDispatcher.dispatch(new Object[]{throwable}, this, false, 17935, 2).isSupported) {
            return;
        }
        // An exception is reported as code 1000, with null data and the throwable attached.
        onCompleted(1000, null, throwable);
    }

    @Override
    public void onSuccess(T data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 17935, 0).isSupported) {
            return;
        }
        // Success is reported as code 200, with the data and a null throwable.
        onCompleted(200, data, null);
    }

    public abstract void onCompleted(int code, T data, Throwable throwable);
}
