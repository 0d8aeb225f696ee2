/*
 * Static thread-pool sizing derived from the CPU count, a shared thread-name counter, and a helper
 * that sets the calling thread's Android priority.
 */
package com.volcengine.onekit;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadPoolConfig
 */
public class ThreadPoolConfig implements ThreadConfigHolder.ThreadConfig {

    public static final int CPU_COUNT;
    public static final int CORE_POOL_SIZE;
    public static final int MAX_POOL_SIZE;

    public static AtomicInteger threadNumber;

    static {
        AppMethodBeat.i(49943);
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        threadNumber = new AtomicInteger(0);
        // Core size is CPU_COUNT minus 1, clamped to 2..4, and the maximum is twice that plus one;
        // for example 8 CPUs give core 4 and max 9, and 2 CPUs give core 2 and max 5.
        CORE_POOL_SIZE = Math.max(2,Math.min(CPU_COUNT - 1,4));
        MAX_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;
        AppMethodBeat.o(49943);
    }

    public static void setPriority(int priority) {
        AppMethodBeat.i(49940);
        try {
            android.os.Process.setThreadPriority(priority);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        AppMethodBeat.o(49940);
    }
}
