/*
 * Holds one asynchronous outcome, either a result or an error, and delivers it to a single
 * Callback no matter whether the outcome or the subscription comes first. setResult and setError
 * store the outcome in value and, if a callback is already set, call it at once; subscribe stores
 * the callback and replays any stored outcome. Each delivery is followed by onFinish.
 */
package com.velvatra.android.luxalbum.helper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 异步回调的实现
 */
public class AsyncCallback<R> {

    /**
     * Starts as the NO_VALUE marker; a null result still counts as an outcome, so subscribe after
     * setResult(null) calls onResult(null).
     */
    public Object value = NO_VALUE;
    public Callback<R> callback = null;
    /**
     * Marker meaning that neither a result nor an error has arrived yet.
     */
    public static Object NO_VALUE;

    static {
        AppMethodBeat.i(2309);
        NO_VALUE = new Object();
        AppMethodBeat.o(2309);
    }

    public interface Callback<R> {
        void onResult(R result);
        void onError(Throwable throwable);
        void onFinish();
    }

    /**
     * Only one callback is kept; subscribing again replaces the old one and replays the stored
     * outcome to the new one.
     */
    public void subscribe(Callback<R> callback) {
        if (PatchDispatcher.dispatch(new Object[]{callback}, this, false, 14574, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2307);
        this.callback = callback;
        if (value instanceof Throwable) {
            this.callback.onError(((Throwable) value));
            this.callback.onFinish();
        } else if (value != NO_VALUE) {
            this.callback.onResult((R) value);
            this.callback.onFinish();
        }
        AppMethodBeat.o(2307);
    }

    public void setError(Throwable throwable) {
        if (PatchDispatcher.dispatch(new Object[]{throwable}, this, false, 14574, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(2303);
        value = throwable;
        if (callback != null) {
            callback.onError(throwable);
            callback.onFinish();
        }
        AppMethodBeat.o(2303);
    }

    public void setResult(R result) {
        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 14574, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2301);
        this.value = result;
        if (callback != null) {
            callback.onResult(result);
            callback.onFinish();
        }
        AppMethodBeat.o(2301);
    }
}
