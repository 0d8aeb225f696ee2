/*
 * A ScheduledThreadPoolExecutor that registers itself with ThreadInfoUtil when it is built and
 * routes submitted tasks through BasePoolRunnable or BasePoolCallable, so each run is credited to
 * this pool's entity. Each constructor calls init after the superclass is built; init records the
 * constructing trace, stores the returned poolEntity and installs a BaseMonitorTFactory around the
 * thread factory. Submission methods wrap the task first and then defer to the superclass.
 * getThreadFactory hides the factory wrapper and setThreadFactory adds it, and shutdown or
 * shutdownNow deregister the pool.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BaseScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    /**
     * Set by init from executorAdd and passed to every task wrapper and thread-factory wrapper
     * this pool builds.
     */
    private ThreadPoolInfoEntity poolEntity;

    public BaseScheduledThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize);
        AppMethodBeat.i(3877);
        init();
        AppMethodBeat.o(3877);
    }

    public BaseScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
        AppMethodBeat.i(3881);
        init();
        AppMethodBeat.o(3881);
    }

    public BaseScheduledThreadPoolExecutor(int corePoolSize, RejectedExecutionHandler handler) {
        super(corePoolSize, handler);
        AppMethodBeat.i(3884);
        init();
        AppMethodBeat.o(3884);
    }

    public BaseScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, threadFactory, handler);
        AppMethodBeat.i(3888);
        init();
        AppMethodBeat.o(3888);
    }

    /**
     * Wraps one Callable with this pool's entity. The needProxy check inside
     * BasePoolCallable.proxyCallable returns an existing wrapper as is.
     */
    private <T> Callable<T> proxyCallable(Callable<T> callable) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{callable}, this, false, 18022, 10);
        if (patch.isSupported) {
            return (Callable) patch.result;
        }
        AppMethodBeat.i(4362);
        Callable<T> poolCallable = BasePoolCallable.proxyCallable(callable, poolEntity);
        AppMethodBeat.o(4362);
        return poolCallable;
    }

    /**
     * Builds a new LinkedList with each task wrapped, in the caller's iteration order, so the
     * futures from the superclass's invokeAll line up with the caller's collection. The caller's
     * collection is left unchanged, and a null collection throws NullPointerException at the loop.
     */
    private <T> Collection<Callable<T>> proxyList(Collection<? extends Callable<T>> callables) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{callables}, this, false, 18022, 12);
        if (patch.isSupported) {
            return (Collection) patch.result;
        }
        AppMethodBeat.i(4365);
        Collection<Callable<T>> newCallableSet = new LinkedList<Callable<T>>();
        for (Callable<T> temp : callables) {
            newCallableSet.add(proxyCallable(temp));
        }
        AppMethodBeat.o(4365);
        return newCallableSet;
    }

    /**
     * Wraps one Runnable with this pool's entity and passes an existing BasePoolRunnable through
     * unwrapped.
     */
    private Runnable proxyRunnable(Runnable runnable) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{runnable}, this, false, 18022, 9);
        if (patch.isSupported) {
            return (Runnable) patch.result;
        }
        AppMethodBeat.i(4360);
        Runnable poolRunnable = BasePoolRunnable.proxyRunnable(runnable, poolEntity);
        AppMethodBeat.o(4360);
        return poolRunnable;
    }

    @Override
    public void execute(Runnable runnable) {
        if (PatchDispatcher.dispatch(new Object[]{runnable}, this, false, 18022, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(4353);
        // ScheduledThreadPoolExecutor forwards execute to schedule with a zero delay. The
        // instanceof check in needProxy, reached from that override, sees the wrapper made here
        // and leaves it as is.
        super.execute(proxyRunnable(runnable));
        AppMethodBeat.o(4353);
    }

    @Override
    public ThreadFactory getThreadFactory() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 18022, 17);
        if (patch.isSupported) {
            return (ThreadFactory) patch.result;
        }
        AppMethodBeat.i(4376);
        // init and setThreadFactory store a BaseMonitorTFactory in the superclass, so callers
        // receive the factory its get() yields rather than the wrapper itself.
        if (super.getThreadFactory() instanceof BaseMonitorTFactory) {
            ThreadFactory realThreadFactory = ((BaseMonitorTFactory) super.getThreadFactory()).get();
            AppMethodBeat.o(4376);
            return realThreadFactory;
        }
        ThreadFactory realThreadFactory = super.getThreadFactory();
        AppMethodBeat.o(4376);
        return realThreadFactory;
    }

    public void init() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18022, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(3892);
        // The trace is captured on the thread running the constructor, so the pool's entry points
        // at the code that created the pool.
        TraceModel traceModel = TraceUtil.getTrace();
        poolEntity = ThreadInfoUtil.INSTANCE.executorAdd(this, traceModel);
        // poolEntity is assigned on the line above because the setThreadFactory override builds
        // its wrapper from it. getThreadFactory here resolves to the override above, which unwraps
        // a BaseMonitorTFactory.
        this.setThreadFactory(new BaseMonitorTFactory(getThreadFactory(), poolEntity));
        AppMethodBeat.o(3892);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{tasks}, this, false, 18022, 15);
        if (patch.isSupported) {
            return (List) patch.result;
        }
        AppMethodBeat.i(4372);
        // Every task in the list is wrapped before the superclass sees it, so each one registers
        // the worker that runs it.
        List<Future<T>> futures = super.invokeAll(proxyList(tasks));
        AppMethodBeat.o(4372);
        return futures;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{tasks}, this, false, 18022, 13);
        if (patch.isSupported) {
            return (T) patch.result;
        }
        AppMethodBeat.i(4367);
        // The tasks are wrapped the same way as for invokeAll, and only the value of one completed
        // task comes back.
        T value = super.invokeAny(proxyList(tasks));
        AppMethodBeat.o(4367);
        return value;
    }

    @Override
    public boolean remove(Runnable task) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{task}, this, false, 18022, 6);
        if (patch.isSupported) {
            return (Boolean) patch.result;
        }
        AppMethodBeat.i(4355);
        boolean isSuccess = super.remove(task);
        AppMethodBeat.o(4355);
        return isSuccess;
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{command, new Long(delay), unit}, this, false, 18022, 1);
        if (patch.isSupported) {
            return (ScheduledFuture) patch.result;
        }
        AppMethodBeat.i(3894);
        // The wrapper is built once here, so every later run of this task goes through the same
        // BasePoolRunnable, with the trace and submitter id taken at this call.
        ScheduledFuture<?> future = super.schedule(proxyRunnable(command), delay, unit);
        AppMethodBeat.o(3894);
        return future;
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{command, new Long(initialDelay), new Long(period), unit}, this, false, 18022, 3);
        if (patch.isSupported) {
            return (ScheduledFuture) patch.result;
        }
        AppMethodBeat.i(3901);
        // For a periodic task, the wrapper's run executes on each period, registering and then
        // removing the worker around every execution.
        ScheduledFuture future = super.scheduleAtFixedRate(proxyRunnable(command), initialDelay, period, unit);
        AppMethodBeat.o(3901);
        return future;
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{command, new Long(initialDelay), new Long(delay), unit}, this, false, 18022, 4);
        if (patch.isSupported) {
            return (ScheduledFuture) patch.result;
        }
        AppMethodBeat.i(3905);
        // Wrapped the same way as in scheduleAtFixedRate. The delay counts from the end of each
        // wrapped run, and that run includes the register and remove calls.
        ScheduledFuture future = super.scheduleWithFixedDelay(proxyRunnable(command), initialDelay, delay, unit);
        AppMethodBeat.o(3905);
        return future;
    }

    @Override
    public void setThreadFactory(ThreadFactory threadFactory) {
        if (PatchDispatcher.dispatch(new Object[]{threadFactory}, this, false, 18022, 18).isSupported) {
            return;
        }
        AppMethodBeat
                .i(4378);
        // A non-null factory is wrapped with this pool's entity so that the threads it makes are
        // tracked. A null factory goes to the superclass unchanged, and ThreadPoolExecutor rejects
        // it with NullPointerException.
        if (threadFactory != null) {
            super.setThreadFactory(new BaseMonitorTFactory(threadFactory, poolEntity));
        } else {
            super.setThreadFactory(threadFactory);
        }
        AppMethodBeat.o(4378);
    }

    @Override
    public void shutdown() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18022, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(4381);
        // Deregistration comes after super.shutdown, which stops new submissions but lets queued
        // and running tasks finish.
        super.shutdown();
        ThreadInfoUtil.INSTANCE.executorRemove(this);
        AppMethodBeat.o(4381);
    }

    @Override
    public List<Runnable> shutdownNow() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 18022, 20);
        if (patch.isSupported) {
            return (List) patch.result;
        }
        AppMethodBeat.i(4384);
        // Here the pool is deregistered before super.shutdownNow interrupts the workers and drains
        // the queue.
        ThreadInfoUtil.INSTANCE.executorRemove(this);
        List<Runnable> runnableList = super.shutdownNow();
        AppMethodBeat.o(4384);
        return runnableList;
    }

    @Override
    public Future<?> submit(Runnable task) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{task}, this, false, 18022, 7);
        if (patch.isSupported) {
            return (Future) patch.result;
        }
        AppMethodBeat.i(4357);
        // ScheduledThreadPoolExecutor forwards submit to schedule, where the already-wrapped task
        // passes through needProxy unchanged.
        Future<?> future = super.submit(proxyRunnable(task));
        AppMethodBeat.o(4357);
        return future;
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{callable, new Long(delay), unit}, this, false, 18022, 2);
        if (patch.isSupported) {
            return (ScheduledFuture) patch.result;
        }
        AppMethodBeat.i(3897);
        // Callable counterpart of schedule(Runnable). The Callable wrapper is built once, and its
        // result is what the ScheduledFuture yields.
        ScheduledFuture<V> scheduledFuture = super.schedule(proxyCallable(callable), delay, unit);
        AppMethodBeat.o(3897);
        return scheduledFuture;
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{task, result}, this, false, 18022, 8);
        if (patch.isSupported) {
            return (Future) patch.result;
        }
        AppMethodBeat.i(4358);
        // The future yields the given result once the wrapped task completes, since
        // BasePoolRunnable.run returns nothing of its own.
        Future<T> futures = super.submit(proxyRunnable(task), result);
        AppMethodBeat.o(4358);
        return futures;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{task}, this, false, 18022, 11);
        if (patch.isSupported) {
            return (Future) patch.result;
        }
        AppMethodBeat.i(4363);
        // Wrapped as a BasePoolCallable. The superclass forwards this submit to
        // schedule(Callable), which finds the wrapper and keeps it.
        Future<T> future = super.submit(proxyCallable(task));
        AppMethodBeat.o(4363);
        return future;
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{tasks, new Long(timeout), unit}, this, false, 18022, 16);
        if (patch.isSupported) {
            return (List) patch.result;
        }
        AppMethodBeat.i(4375);
        // The timeout covers the wrapped tasks, so time spent registering and removing the worker
        // counts toward it.
        List<Future<T>> futures = super.invokeAll(proxyList(tasks), timeout, unit);
        AppMethodBeat.o(4375);
        return futures;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{tasks, new Long(timeout), unit}, this, false, 18022, 14);
        if (patch.isSupported) {
            return (T) patch.result;
        }
        AppMethodBeat.i(4370);
        // Same as invokeAny without a timeout, except that the wrapped list is bounded by the
        // given time.
        T value = super.invokeAny(proxyList(tasks), timeout, unit);
        AppMethodBeat.o(4370);
        return value;
    }
}
