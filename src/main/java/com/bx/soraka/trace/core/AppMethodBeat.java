/*
 * Receives instrumented method-entry calls and Activity focus calls through static methods. The
 * first method entry moves a shared atomic status from its default to ready, once across all
 * threads, and that move starts ActivityThreadHacker.hack. Focus gains passed to at are forwarded
 * to every listener registered on the singleton. A static disable flag makes both entry and focus
 * handling return at once.
 */
package com.bx.soraka.trace.core;

import android.app.Activity;

import com.bx.soraka.trace.hacker.ActivityThreadHacker;
import com.bx.soraka.trace.listeners.IAppMethodBeatListener;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * hacker回调APP生命周期，分发 Activity 焦点事件
 */
public class AppMethodBeat {
    // constants ---------------------------------------------------------------------------------------

    public static final String TAG = "AppMethodBeat";

    /**
     * Initial status; Integer.MAX_VALUE is the value the compare-and-set in i looks for.
     */
    private static final int STATUS_DEFAULT = Integer.MAX_VALUE;

    private static final int STATUS_STARTED = 2;

    private static final int STATUS_READY = 1;

    private static final int STATUS_STOPPED = -1;

    private static final int STATUS_EXPIRED_START = -2;

    private static final int STATUS_OUT_RELEASE = -3;

    // flags -------------------------------------------------------------------------------------------

    private static boolean sDisable = false;

    // listeners ---------------------------------------------------------------------------------------
    private static final HashSet<IAppMethodBeatListener> sListeners = new HashSet<>();

    /**
     * The listener set is static, so registering through the singleton affects the dispatch done
     * by the static at.
     */
    public void addActivityFocusListener(IAppMethodBeatListener listener) {
        synchronized (sListeners) {
            sListeners.add(listener);
        }
    }

    public void removeActivityFocusListener(IAppMethodBeatListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }


    // notification of life cycle  ---------------------------------------------------------------------

    public static void at(Activity activity, boolean hasFocus) {
        if (sDisable) {
            return;
        }
        if (hasFocus) {
            // Callbacks run while the set's lock is held, so add or remove calls from other
            // threads wait until dispatch has finished.
            synchronized (sListeners) {
                for (IAppMethodBeatListener listener : sListeners) {
                    listener.onActivityFocus(activity);
                }
            }
        }
    }

    // singleton ---------------------------------------------------------------------------------------

    public static class SingletonHolder {
        public static final AppMethodBeat instance = new AppMethodBeat();
    }

    public static AppMethodBeat getInstance() {
        return SingletonHolder.instance;
    }

    private AppMethodBeat() {
    }

    // methods -----------------------------------------------------------------------------------------

    // 方法退出插桩回调，不做处理
    public static void o(int methodId) {
    }

    // 方法进入插桩回调，首次调用时启动 hacker
    public static void i(int methodId) {
        if (sDisable) {
            return;
        }
        final int status = STATUS_READY;
        final int old = sStatus.get();
        // Only the one caller whose compare-and-set moves the status away from its default runs
        // realExecute; later calls see a non-default status and skip it.
        if (STATUS_DEFAULT == old && sStatus.compareAndSet(old, status)) {
            realExecute();
        }

    }

    public static boolean isRealTrace() {
        // True for any status of READY or above, which includes STARTED and also the initial
        // default of Integer.MAX_VALUE.
        return sStatus.get() >= STATUS_READY;
    }

    private static final AtomicInteger sStatus = new AtomicInteger(STATUS_DEFAULT);

    private static void realExecute() {
        ActivityThreadHacker.hack();
    }


    public static void setAppMethodBeatDisable(boolean disable) {
        AppMethodBeat.sDisable = disable;
    }
}
