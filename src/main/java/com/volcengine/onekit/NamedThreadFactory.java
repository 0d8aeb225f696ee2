/*
 * java.util.concurrent ThreadFactory that names threads prefix-N from a process-wide counter in
 * ThreadPoolConfig, applies the daemon flag, and sets the Android priority inside the new thread
 * before running the task.
 */
package com.volcengine.onekit;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public String namePrefix;
    public boolean daemon;
    public int priority;

    @Override
    public Thread newThread(final Runnable r) {
        AppMethodBeat.i(50209);
        Thread t = new Thread(new Runnable() {
            {
                AppMethodBeat.i(50175);
                AppMethodBeat.o(50175);
            }

            @Override
            public void run() {
                AppMethodBeat.i(50179);
                // Process.setThreadPriority affects the calling thread, so it must run inside run
                // and not in newThread.
                ThreadPoolConfig.setPriority(priority);
                r.run();
                AppMethodBeat.o(50179);
            }
        });
        // The counter starts at 0 and is shared by all factories, so the first thread created
        // anywhere gets suffix 1.
        t.setName(namePrefix + "-" + ThreadPoolConfig.threadNumber.incrementAndGet());
        t.setDaemon(daemon);
        AppMethodBeat.o(50209);
        return t;
    }
}
