/*
 * Forwards posts, delayed posts, messages and their removal to a Handler built on the main looper,
 * so the work runs on the main thread whichever thread posts it. Only the constructor that takes a
 * Handler.Callback wraps that callback in a WeakReference and reads it again for each message. The
 * no-argument constructor has no callback at all.
 */
package com.elralix.ui.widget.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler whose callback is held weakly, so a pending message can't keep the owner
 * of the callback alive.
 */
public class WeakHandler {

    private final Handler handler;

    public WeakHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public WeakHandler(Handler.Callback callback) {
        final java.lang.ref.WeakReference<Handler.Callback> ref = new java.lang.ref.WeakReference<>(callback);
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Once the callback has been collected, the message is reported as not handled by
                // returning false.
                Handler.Callback target = ref.get();
                return target != null && target.handleMessage(msg);
            }
        });
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
