/*
 * Wraps a Callable submitted to a monitored pool so that, while it runs on a worker,
 * ThreadInfoUtil knows which trace and submitting thread it came from and which pool runs it.
 * proxyCallable is the entry point: it asks needProxy whether to wrap, then captures the current
 * trace and builds the wrapper on the submitting thread. call then registers the worker thread,
 * delegates, and deregisters the worker in a finally block.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.util.concurrent.Callable;

public class BasePoolCallable<T> implements Callable<T> {

    Callable<T> realCallable;
    private TraceModel model;
    private ThreadPoolInfoEntity poolEntity;
    /**
     * The constructor overwrites this with the id of the thread that built the wrapper, which is
     * the submitting thread when the wrapper comes from proxyCallable.
     */
    private long callThreadId = -9999;

    public BasePoolCallable(TraceModel model, ThreadPoolInfoEntity poolEntity, Callable<T> realCallable) {
        AppMethodBeat.i(3848);
        this.model = model;
        this.poolEntity = poolEntity;
        this.callThreadId = Thread.currentThread().getId();
        this.realCallable = realCallable;
        AppMethodBeat.o(3848);
    }

    public static <T> boolean needProxy(Callable<T> realCallable) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{realCallable}, null, true, 18020, 1);
        if (patch.isSupported) {
            return (Boolean) patch.result;
        }
        AppMethodBeat.i(3854);
        // A task that is already a wrapper is passed through as is, so it is not wrapped a second
        // time.
        if (realCallable instanceof BasePoolCallable) {
            AppMethodBeat.o(3854);
            return false;
        } else {
            // Otherwise a task is wrapped when its runtime class implements Callable.
            // A null task throws NullPointerException here.
            boolean isModify = Callable.class.isAssignableFrom(realCallable.getClass());
            AppMethodBeat.o(3854);
            return isModify;
        }
    }

    public static <T> Callable<T> proxyCallable(Callable<T> realCallable, ThreadPoolInfoEntity poolEntity) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{realCallable, poolEntity}, null, true, 18020, 2);
        if (patch.isSupported) {
            return (Callable) patch.result;
        }
        AppMethodBeat.i(3856);
        if (needProxy(realCallable)) {
            TraceModel traceModel = TraceUtil.getTrace();
            realCallable = new BasePoolCallable<T>(traceModel, poolEntity, realCallable);
        }
        AppMethodBeat.o(3856);
        return realCallable;
    }

    @Override
    public T call() throws Exception {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 18020, 0);
        if (patch.isSupported) {
            return (T) patch.result;
        }
        AppMethodBeat.i(3851);
        // Registered on the worker thread before delegating, so the entry is present for the whole
        // of the real call.
        ThreadInfoUtil.INSTANCE.poolRunnableAdd(Thread.currentThread(), model, callThreadId, poolEntity);

        T result = null;
        try {
            // A null delegate is skipped, and call then returns null.
            if (realCallable != null) {
                result = realCallable.call();
            }
        } finally {
            // Runs even when the delegate throws, so the worker's entry is removed before the
            // exception reaches the pool.
            ThreadInfoUtil.INSTANCE.poolRunnableRemove(Thread.currentThread());
        }
        AppMethodBeat.o(3851);
        return result;
    }
}
