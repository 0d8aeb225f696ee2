/*
 * Provides a lazily created shared instance whose execute method hands runnables to the default
 * executor from YPPThreadPoolUtils.
 */
package com.velvatra.android.amumu.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.thread.YPPThreadPoolUtils;

import java.util.concurrent.Executor;

public class ThreadPoolUtil {
    public ThreadPoolUtil() {
        AppMethodBeat.i(64687);
        executor = YPPThreadPoolUtils.INSTANCE.getDefaultExecutor();
        AppMethodBeat.o(64687);
    }

    public static volatile ThreadPoolUtil instance;

    /**
     * This is double-checked locking: the volatile instance field lets the unsynchronized first
     * check see a fully built object. The second check inside the lock stops two racing threads
     * from both creating an instance.
     */
    public static ThreadPoolUtil getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, null, true, 15764, 0);
        if (patchResult.isSupported) {
            return (ThreadPoolUtil) patchResult.result;
        }
        AppMethodBeat.i(64689);
        if (instance == null) {
            synchronized (ThreadPoolUtil.class) {
                if (instance == null) {
                    instance = new ThreadPoolUtil();
                }
            }
        }
        ThreadPoolUtil instanceReturn=instance;
        AppMethodBeat.o(64689);
        return instanceReturn;
    }


    public Executor executor;

    /**
     * Runs nothing itself; the runnable goes to the executor captured at construction and runs on
     * whatever thread that executor picks.
     */
    public void execute(Runnable runnable) {
        if (PatchDispatcher.dispatch(new Object[]{runnable}, this, false, 15764, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(64690);
        executor.execute(runnable);
        AppMethodBeat.o(64690);
    }
}
