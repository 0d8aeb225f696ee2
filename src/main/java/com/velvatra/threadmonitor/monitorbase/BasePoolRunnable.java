/*
 * Wraps a Runnable submitted to a monitored pool so that ThreadInfoUtil can tie the worker running
 * it to the pool and to the trace and thread that submitted it. proxyRunnable decides through
 * needProxy, takes the trace on the submitting thread and builds the wrapper. run registers the
 * current worker, runs the delegate if there is one, and deregisters the worker in a finally
 * block.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

public class BasePoolRunnable implements Runnable {

    Runnable realRunnable;
    private TraceModel model;
    private ThreadPoolInfoEntity poolEntity;
    /**
     * Replaced in the constructor by the id of the thread building the wrapper, so a constructed
     * instance never carries -9999.
     */
    private long callThreadId = -9999;

    public BasePoolRunnable(TraceModel model, ThreadPoolInfoEntity poolEntity, Runnable realRunnable) {

        AppMethodBeat.i(3862);
        this.model = model;
        this.poolEntity = poolEntity;
        this.callThreadId = Thread.currentThread().getId();
        this.realRunnable = realRunnable;
        AppMethodBeat.o(3862);
    }

    public static boolean needProxy(Runnable realRunnable) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{realRunnable}, null, true, 18021, 1);
        if (patch.isSupported) {
            return (Boolean) patch.result;
        }
        AppMethodBeat.i(3868);
        // A wrapper is returned unchanged, which keeps a task that passes through proxyRunnable
        // twice from being wrapped again.
        if (realRunnable instanceof BasePoolRunnable) {
            AppMethodBeat.o(3868);
            return false;
        } else {
            // Otherwise a task is wrapped unless its runtime class name equals BasePoolRunnable's
            // name. A null task throws NullPointerException here.
            boolean isModify = !realRunnable.getClass().getName().equals(BasePoolRunnable.class.getName());
            AppMethodBeat.o(3868);
            return isModify;
        }
    }

    public static Runnable proxyRunnable(Runnable realRunnable, ThreadPoolInfoEntity poolEntity) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{realRunnable, poolEntity}, null, true, 18021, 2);
        if (patch.isSupported) {
            return (Runnable) patch.result;
        }
        AppMethodBeat.i(3872);
        if (needProxy(realRunnable)) {
            TraceModel traceModel = TraceUtil.getTrace();
            realRunnable = new BasePoolRunnable(traceModel, poolEntity, realRunnable);
        }
        AppMethodBeat.o(3872);
        return realRunnable;
    }

    @Override
    public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18021, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(3865);
        // Done on the worker thread, so Thread.currentThread() is the pool thread, while
        // callThreadId names the submitter.
        ThreadInfoUtil.INSTANCE.poolRunnableAdd(Thread.currentThread(), model, callThreadId, poolEntity);

        try {
            if (realRunnable != null) {
                realRunnable.run();
            }
        } finally {
            // Removal runs even if the delegate throws, so the worker is not left listed as
            // running this task.
            ThreadInfoUtil.INSTANCE.poolRunnableRemove(Thread.currentThread());
        }
        AppMethodBeat.o(3865);
    }
}
