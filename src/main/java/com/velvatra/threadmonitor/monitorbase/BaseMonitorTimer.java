/*
 * A Timer subclass whose constructors, once the Timer constructor has created and started its
 * worker thread, find that thread by reflection and register it with ThreadInfoUtil along with the
 * constructing caller's trace. Any failure during the lookup is swallowed, so the timer is still
 * built when the fields cannot be read.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.lang.reflect.Field;
import java.util.Timer;

public class BaseMonitorTimer extends Timer {

    public BaseMonitorTimer() {
        AppMethodBeat.i(3832);
        init();
        AppMethodBeat.o(3832);
    }

    private void init() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18019, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(3844);
        // Captured on the constructing thread, so the worker is tied to the code that created the
        // timer.
        TraceModel traceModel = TraceUtil.getTrace();
        try {
            // Register the timer's worker thread held in a Timer field
            Field[] fields = getClass().getSuperclass().getDeclaredFields();
            if (fields == null) {
                AppMethodBeat.o(3844);
                return;
            }
            for (Field f : fields) {
                f.setAccessible(true);
                Object obj = f.get(BaseMonitorTimer.this);
                if (obj instanceof Thread) {
                    Thread thread = (Thread) obj;
                    // Only a started worker is registered. For a directly built BaseMonitorTimer,
                    // the Timer constructor has already started it by the time init runs.
                    if (thread.isAlive()) {
                        ThreadInfoUtil.INSTANCE.timerAdd(thread, traceModel);
                    }
                }
            }
        } catch (Throwable e) {
        }
        AppMethodBeat.o(3844);
    }

    public BaseMonitorTimer(boolean isDaemon) {
        super(isDaemon);
        AppMethodBeat.i(3835);
        init();
        AppMethodBeat.o(3835);
    }

    public BaseMonitorTimer(String name) {
        super(name);
        AppMethodBeat.i(3837);
        init();
        AppMethodBeat.o(3837);
    }

    public BaseMonitorTimer(String name, boolean isDaemon) {
        super(name, isDaemon);
        AppMethodBeat.i(3841);
        init();
        AppMethodBeat.o(3841);
    }
}
