/*
 * Base for metric tracers; start may be called any number of times, but it marks the tracer
 * started and calls onAlive only on the first call.
 */
package com.bx.soraka.trace.tracer;

import androidx.annotation.CallSuper;

import com.bx.soraka.SorakaLog;

/**
 * 各项指标采集抽象类
 *
 */
public abstract class Tracer implements ITracer {
    public static final String TAG = Tracer.class.getSimpleName();

    public volatile boolean started = false;

    /**
     * call by {@link Tracer#start}
     */
    @CallSuper
    public void onAlive() {
        SorakaLog.error(TAG, "[onALive]:" + getClass().getSimpleName());
    }

    /**
     * Synchronized so that concurrent callers cannot both see started as false.
     */
    public final synchronized void start() {
        if (!started) {
            started = true;
            onAlive();
        }
    }
}
