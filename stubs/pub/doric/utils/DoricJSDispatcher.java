// Stand-in for the Doric dispatcher that runs JS-bound work one at a time, dropping queued work on clear().
package pub.doric.utils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Callable;

import pub.doric.async.AsyncResult;

public class DoricJSDispatcher {
    @SuppressWarnings("rawtypes")
    private final Deque<Callable<AsyncResult>> queue = new ArrayDeque<>();
    private boolean running;

    @SuppressWarnings("rawtypes")
    public void dispatch(Callable<AsyncResult> work) {
        synchronized (this) {
            queue.add(work);
            if (running) {
                return;
            }
            running = true;
        }
        while (true) {
            Callable<AsyncResult> next;
            synchronized (this) {
                next = queue.poll();
                if (next == null) {
                    running = false;
                    return;
                }
            }
            try {
                next.call();
            } catch (Exception e) {
                DoricLog.e("dispatch failed: " + e);
            }
        }
    }

    public synchronized void clear() {
        queue.clear();
    }
}
