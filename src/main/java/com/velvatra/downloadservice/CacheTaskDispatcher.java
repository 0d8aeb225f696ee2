/*
 * Collapses concurrent download tasks that share a cache key into a single network request.
 * dispatch asks enqueueOrWait whether the key is already in flight. If it isn't, the key is mapped
 * to null, the task gets this object as its listener and goes to the executer; if it is, the task
 * joins the key's waiting list. On completion, onDownloadComplete removes the key and hands the
 * finished path to each waiter, while resendWaiting instead promotes the first waiter to a new
 * request.
 */
package com.velvatra.downloadservice;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同一个cacheKey的请求只发一次
 */
public class CacheTaskDispatcher implements Task.DownloadListener {
    /**
     * Receives the tasks that should actually reach the network; DownloadService wires in a
     * NetworkTaskDispatcher here.
     */
    public static interface TaskExecuter {
        /**
         * 执行任务
         */
        public void execute(Task task);
    }

    public TaskExecuter executer;
    /**
     * 等待队列
     */
    public final Map<String, List<Task>> waitingRequests = new HashMap<String, List<Task>>();
    public String tag = "CacheTaskDispatcher";

    public CacheTaskDispatcher(TaskExecuter executer) {
        super();
        AppMethodBeat.i(21916);
        this.executer = executer;
        AppMethodBeat.o(21916);
    }

    @Override
    public void onDownloadComplete(Task task) {
        if (PatchDispatcher.dispatch(new Object[]{task}, this, false, 17176, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(21920);
        final String cacheKey = task.getCacheKey();
        List<Task> waitingRequests;
        // Removal holds the same monitor as enqueueOrWait and resendWaiting, so a task can't join
        // a list after it has been taken. Once the key is gone, the next dispatch for it starts a
        // new request.
        synchronized (this) {
            // Remove from the request queue.
            waitingRequests = this.waitingRequests.remove(cacheKey);
        }
        // A null list means no task waited, for example when only one request was made for the
        // key, and nothing is posted.
        if (waitingRequests != null) {
            LogUtil.e(tag, "Releasing " + waitingRequests.size()
                    + "waiting requests for cacheKey= " + cacheKey);
            // Process all queued up requests.
            for (final Task waitingTask : waitingRequests) {
                // Completions are posted to DownloadService's handler, which was created on the
                // main looper, so waiters are notified on the main thread.
                DownloadService.getInstance().handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchDispatcher.dispatch(new Object[0], this, false, 17175, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(21915);
                        // Waiters never download anything themselves; they receive the path
                        // produced by the completed task.
                        waitingTask.notifyComplete(task.getPath());
                        AppMethodBeat.o(21915);
                    }
                });
            }
        }
        AppMethodBeat.o(21920);
    }

    /**
     * 为CacheKey后面的任务发起网络请求
     *
     * @param task 完成了请求的任务
     */
    @Override
    public synchronized void resendWaiting(Task task) {
        if (PatchDispatcher.dispatch(new Object[]{task}, this, false, 17176, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(21919);
        String cacheKey = task.getCacheKey();
        // Example: with waiters [t2, t3], t2 is sent and the key maps to [t3], so the key stays in
        // flight; a null or empty list simply removes the key.
        List<Task> pendings = waitingRequests.remove(cacheKey);
        if (pendings != null && !pendings.isEmpty()) {
            LogUtil.debug(pendings.size() + " waiting requests for cacheKey= "
                    + cacheKey + " resend to network");

            // 发起一次网络请求
            Task first = pendings.remove(0);
            waitingRequests.put(cacheKey, pendings);
            // The promoted task reports back to this dispatcher, so its completion releases the
            // remaining waiters.
            first.setDownloadListener(this);
            executer.execute(first);
        }
        AppMethodBeat.o(21919);
    }

    /**
     * 分发请求
     *
     * @param task 新的请求
     */
    public void dispatch(Task task) {
        if (PatchDispatcher.dispatch(new Object[]{task}, this, false, 17176, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(21917);
        // Only the first task for a key is executed here; later tasks get true from enqueueOrWait
        // and wait.
        if (!enqueueOrWait(task)) {
            executer.execute(task);
        }
        AppMethodBeat.o(21917);
    }

    /**
     * Queues the task if a request for its cacheKey is already in flight and returns true;
     * otherwise marks the cacheKey as in flight and returns false.
     */
    public synchronized boolean enqueueOrWait(final Task task) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{task}, this, false, 17176, 1);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        AppMethodBeat.i(21918);

        String cacheKey = task.getCacheKey();
        // containsKey is needed instead of get because a key that is in flight but has no waiters
        // maps to null.
        if (waitingRequests.containsKey(cacheKey)) {
            // There is already a request in flight. Queue up.
            List<Task> stagedRequests = waitingRequests.get(cacheKey);
            if (stagedRequests == null) {
                stagedRequests = new ArrayList<>();
            }
            task.setStatus("waiting for response");
            stagedRequests.add(task);
            waitingRequests.put(cacheKey, stagedRequests);
            AppMethodBeat.o(21918);
            return true;
        } else {
            // Insert 'null' queue for this cacheKey, indicating there is now a request in
            // flight.
            waitingRequests.put(cacheKey, null);
            // Only the in-flight task gets this dispatcher as its listener; queued tasks are
            // completed through notifyComplete instead.
            task.setDownloadListener(this);
            AppMethodBeat.o(21918);
            return false;
        }
    }
}
