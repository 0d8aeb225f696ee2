/*
 * Background thread that moves tasks from a blocking queue into an executor. execute, called by
 * CacheTaskDispatcher, only adds to the queue. run takes one task at a time, blocks while the
 * queue is empty and hands each task to the pool, so nothing queued runs until the thread is
 * started.
 */
package com.velvatra.downloadservice;

import android.os.Process;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.util.log.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

/**
 * 网络请求dispatcher
 */
public class NetworkTaskDispatcher extends Thread implements CacheTaskDispatcher.TaskExecuter {
    public BlockingQueue<Task> taskQueue;

    public ExecutorService executor;
    /**
     * Checked only after an interrupt. Setting it alone doesn't end the loop, because the thread
     * must also be interrupted; an interrupt without it is logged and ignored.
     */
    public boolean stopped = false;

    public NetworkTaskDispatcher(BlockingQueue<Task> taskQueue,
                                 ExecutorService executor) {
        super();
        this.executor = executor;
        this.taskQueue = taskQueue;
    }

    @Override
    public void execute(Task task) {
        if (PatchDispatcher.dispatch(new Object[]{task}, this, false, 17181, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(21938);
        taskQueue.add(task);
        AppMethodBeat.o(21938);
    }

    @Override
    public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17181, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(21936);
        LogUtil.debug("start new " + "CacheTaskDispatcher");
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                Task task = taskQueue.take();
                executor.execute(task);
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (stopped) {
                    // Restores the interrupt status that the throwing take cleared, before the
                    // thread exits.
                    Thread.currentThread().interrupt();
                    AppMethodBeat.o(21936);
                    return;

                }
                LogUtil.debug("Ignoring spurious interrupt of CacheDispatcher thread "
                        + "use quit() to terminate it");
                continue;
            }

        }
    }
}
