/*
 * Wraps InvocationFutureImpl so callers can also cancel. abort() runs the listener installed with
 * setOnAbortListener, and does nothing if none is set. Results still reach the caller through the
 * inherited onSuccess, onFailed and onException forwarding.
 */
package com.velvatra.nimlib.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.RequestCallback;
import com.velvatra.imservice.sdk.AbortableFuture;

/**
 * 可中断的异步消息
 */
public class AbortAbleFutureImpl<T> extends InvocationFutureImpl<T> implements RequestCallback<T>, AbortableFuture<T> {
    
    /**
     * Single slot: a later setOnAbortListener replaces the earlier listener.
     */
    private OnAbortListener abortListener;

    public AbortAbleFutureImpl() {
        AppMethodBeat.i(28937);
        AppMethodBeat.o(28937);
    }

    @Override
    public void abort() {
        AppMethodBeat.i(28937);
        if (abortListener != null) {
            abortListener.onAbort();
        }
        AppMethodBeat.o(28937);
    }

    public void setOnAbortListener(OnAbortListener listener) {
        abortListener = listener;
    }

    public interface OnAbortListener {
        void onAbort();
    }
}
