/*
 * Base for business logic that queues tasks holding callbacks and reports back on the main thread.
 * Subclasses supply the task list through getTasks. removeCallback and notifyAllError lock on that
 * list and iterate it, so an override must return the same shared list on every call. Results and
 * errors go through one static main-looper Handler. stop clears that Handler and replaces the Rx
 * disposables, so the object can be started again.
 */
package com.elralix.imdb.im.bussinesslogic;

import android.os.Handler;
import android.os.Looper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.task.DataTask;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseFunctionLogic<T extends DataTask> implements IBusinessLogic {
    /**
     * The field is static, so all instances share one main-looper Handler, created by the first.
     */
    protected static Handler handler;
    /**
     * Starts at 3, and resetRetryCount puts it back to 3.
     */
    protected AtomicInteger retryCount;
    protected CompositeDisposable disposables;

    public BaseFunctionLogic() {
        disposables = new CompositeDisposable();
        retryCount = new AtomicInteger(3);
        if (handler == null) handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Drops the caller's queued task before posting onFailed, so a later notifyAllError cannot
     * fail the same callback again. A null callback does nothing.
     */
    protected void notifyError(final ResponseCallback callback, final int code) {
        if (callback == null) return;
        removeCallback(callback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29326);
                callback.onFailed(code);
                AppMethodBeat.o(29326);
            }
        });
    }

    protected void resetRetryCount() {
        retryCount.set(3);
    }

    /**
     * Posts onFailed for each queued task that has a callback, and removes every task, including
     * those without a callback, so the list ends empty.
     */
    protected void notifyAllError(final int code) {
        List<T> copyList = getTasks();
        if (copyList == null) return;
        synchronized (getTasks()) {
            Iterator<T> iterator = getTasks().iterator();
            while (iterator.hasNext()) {
                final T task = iterator.next();
                if (task != null && task.callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(29327);
                            task.callback.onFailed(code);
                            AppMethodBeat.o(29327);
                        }
                    });
                }
                iterator.remove();
            }
        }
    }


    public List<T> getTasks() {
        return new LinkedList<>();
    }

    /**
     * Matches by identity and removes only the first matching task, then calls onTaskRemoved once.
     * If nothing matches, neither the list nor the hook is touched.
     */
    public void removeCallback(ResponseCallback callback) {
        List<T> copyList = getTasks();
        if (copyList == null) return;
        synchronized (getTasks()) {
            Iterator<T> iterator = getTasks().iterator();
            while (iterator.hasNext()) {
                T task = iterator.next();
                if (task.callback == callback) {
                    iterator.remove();
                    onTaskRemoved();
                    break;
                }
            }
        }

    }

    /**
     * Hook called after removeCallback drops a task; it is empty by default.
     */
    protected void onTaskRemoved() {

    }

    @Override
    public void start() {

    }

    /**
     * The Handler is static, so this drops pending posts queued by every instance, not just this
     * one. The disposed CompositeDisposable is replaced because a disposed one immediately
     * disposes anything added to it later.
     */
    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        disposables.dispose();
        disposables = new CompositeDisposable();
    }



}
