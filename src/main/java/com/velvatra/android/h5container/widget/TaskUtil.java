/*
 * Main-thread task helpers built on one lazily created Handler for the main Looper and on one-shot
 * idle handlers. post and postDelayedDirect queue the task on that handler. postDelayed waits out
 * the delay on the handler and then holds the task until the queue of the thread running the
 * wrapper goes idle. runSafely runs a task inline and swallows its Exceptions.
 */
package com.velvatra.android.h5container.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class TaskUtil {

    /**
     * Shared by all posting methods, each of which calls initHandler first; removeTask does
     * nothing while it is still null.
     */
    public static Handler mainHandler;

    public static void initHandler() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 13983, 9);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56705);
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        AppMethodBeat.o(56705);
    }


    public static void runDirect(Runnable task) {
        AppMethodBeat.i(56708);
        runSafely(task);
        AppMethodBeat.o(56708);
    }

    public static void postIdle(Runnable task) {
        AppMethodBeat.i(56707);
        addIdleTask(task);
        AppMethodBeat.o(56707);
    }


    /**
     * Matches only runnables posted as they are through post or postDelayedDirect; postDelayed
     * posts a wrapper, so passing the original task does not cancel that one.
     */
    public static void removeTask(Runnable task) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{task}, null, true, 13983, 2);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56698);
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacks(task);
        }
        AppMethodBeat.o(56698);
    }

    public static void postDelayed(final Runnable task, long delayMillis) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{task, new Long(delayMillis)}, null, true, 13983, 5);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56701);
        initHandler();
        // The wrapper runs on the main thread, so addIdleTask's Looper.myQueue() there is the main
        // queue; the task runs the first time it goes idle after the delay.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13981, 0);
                if (dispatch.isSupported) {
                    return;
                }
                AppMethodBeat.i(56687);
                TaskUtil.postIdle(task);
                AppMethodBeat.o(56687);
            }
        }, delayMillis);
        AppMethodBeat.o(56701);
    }

    public static void post(Runnable task) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{task}, null, true, 13983, 0);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56696);
        initHandler();
        mainHandler.post(task);
        AppMethodBeat.o(56696);
    }

    public static void postDelayedDirect(Runnable task, long delayMillis) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{task, new Long(delayMillis)}, null, true, 13983, 1);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56697);
        initHandler();
        mainHandler.postDelayed(task, delayMillis);
        AppMethodBeat.o(56697);
    }


    /**
     * A null task is ignored; Exceptions thrown by the task are caught and dropped, while Errors
     * still propagate.
     */
    public static void runSafely(Runnable task) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{task}, null, true, 13983, 7);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56703);
        if (task != null) {
            try {
                task.run();
            } catch (Exception e) {
                // failures of the task are ignored
            }
        }
        AppMethodBeat.o(56703);
    }

    /**
     * Registers on the queue of the calling thread's Looper, so the caller must be on a Looper
     * thread; queueIdle returns false, which removes the handler after one call, so the task runs
     * once.
     */
    public static void addIdleTask(final Runnable task) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{task}, null, true, 13983, 6);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56702);
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13982, 0);
                if (dispatch.isSupported) {
                    return (boolean) dispatch.result;
                }
                AppMethodBeat.i(56689);
                runDirect(task);
                AppMethodBeat.o(56689);
                return false;
            }
        });
        AppMethodBeat.o(56702);
    }

}
