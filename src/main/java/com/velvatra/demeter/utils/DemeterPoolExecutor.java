/*
 * Holds one process-wide fixed-size thread pool whose size is twice the processor count plus one.
 * The static initializer computes the size and builds the pool through getExecutor, which creates
 * it lazily under a lock and otherwise returns the stored instance.
 */
package com.velvatra.demeter.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DemeterPoolExecutor {
    public static ExecutorService executor;
    public static final int maxPoolSize;

    static {
        AppMethodBeat.i(27713);
        // The size is derived from the CPU count, so 4 processors give 4 * 2 + 1 = 9 threads; this
        // assignment must run before getExecutor, which reads it when building the pool.
        maxPoolSize = (Runtime.getRuntime().availableProcessors() * 2) + 1;
        executor = getExecutor();
        AppMethodBeat.o(27713);
    }

    public static ExecutorService getExecutor() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 17828, 0);
        if (dispatch.isSupported) {
            return (ExecutorService) dispatch.result;
        }
        AppMethodBeat.i(27710);
        if (executor == null) {
            synchronized (ExecutorService.class) {
                try {
                    if (executor == null) {
                        // Core and maximum sizes are equal, so the pool stays fixed and the zero
                        // keep-alive has no effect; the unbounded queue holds extra tasks instead
                        // of rejecting them.
                        executor = new ThreadPoolExecutor(maxPoolSize, maxPoolSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                    }
                } catch (Throwable e) {
                    AppMethodBeat.o(27710);
                    throw e;
                }
            }
        }
        ExecutorService executorService = executor;
        AppMethodBeat.o(27710);
        return executorService;
    }
}
