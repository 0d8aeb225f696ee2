/*
 * A Thread subclass that reports its own lifetime to ThreadInfoUtil. start records the caller's
 * trace and registers the thread once it has started, and run deregisters it when its body ends,
 * whether normally or by an exception. setKeyCode has an effect only if it is called before start.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

public class BaseMonitorThread extends Thread {

    /**
     * Stays -1 unless setKeyCode is called, and -1 selects the threadAdd overload that takes no
     * key.
     */
    private int keyCode = -1;

    @Override
    public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18018, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(3830);
        try {
            super.run();
        } finally {
            ThreadInfoUtil.INSTANCE.threadRemove(this);
        }

        AppMethodBeat.o(3830);
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public synchronized void start() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18018, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(3827);
        // The trace is taken on the thread that calls start, before the new thread begins running.
        TraceModel traceModel = TraceUtil.getTrace();
        super.start();
        if (keyCode == -1) {
            ThreadInfoUtil.INSTANCE.threadAdd(this, traceModel);
        } else {
            ThreadInfoUtil.INSTANCE.threadAdd(this, traceModel, keyCode);
        }
        AppMethodBeat.o(3827);
    }
}
