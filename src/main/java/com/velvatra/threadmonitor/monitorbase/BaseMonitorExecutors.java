/*
 * Mirrors the factory methods of java.util.concurrent.Executors but returns executors that report
 * themselves to ThreadInfoUtil. Fixed and cached pools are built directly as
 * BaseThreadPoolExecutor and scheduled pools as BaseScheduledThreadPoolExecutor, with the same
 * sizing as the JDK versions; the other factories build the JDK executor and pass it through
 * proxy. proxy registers the executor with a trace of the caller, swaps in a BaseMonitorTFactory
 * when the executor lets its thread factory be replaced, and hands back a dynamic proxy around it.
 * Each method first consults PatchDispatcher and returns its result when the call is reported as
 * supported.
 */
package com.velvatra.threadmonitor.monitorbase;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.lang.reflect.Proxy;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseMonitorExecutors {
  public static ExecutorService newFixedThreadPool(int nThreads) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(nThreads)}, null, true, 18015, 0);
    if (patchResult.isSupported) {
      return (ExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3767);
    // Core and maximum size are both nThreads, with zero keep-alive and an unbounded queue, so the
    // pool never grows past nThreads and extra tasks wait; with nThreads 4 and 10 tasks, 4 run and
    // 6 wait.
    ExecutorService executorService = new BaseThreadPoolExecutor(nThreads, nThreads,
        0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>());
    AppMethodBeat.o(3767);
    return executorService;
  }

  public static  ExecutorService newFixedThreadPool(int nThreads, ThreadFactory threadFactory) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(nThreads), threadFactory}, null, true, 18015, 3);
    if (patchResult.isSupported) {
      return (ExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3776);
    // Same sizing as the single-argument overload; this path does not go through proxy, so any
    // monitoring is up to BaseThreadPoolExecutor.
    ExecutorService executorService = new BaseThreadPoolExecutor(nThreads, nThreads,
        0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>(),
        threadFactory);
    AppMethodBeat.o(3776);
    return executorService;
  }

  @RequiresApi(api = Build.VERSION_CODES.N)
  public static ExecutorService newWorkStealingPool(int parallelism) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(parallelism)}, null, true, 18015, 1);
    if (patchResult.isSupported) {
      return (ExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3771);
    // Executors.newWorkStealingPool returns a ForkJoinPool, which is not a ThreadPoolExecutor, so
    // proxy registers and wraps it but cannot replace its thread factory.
    ExecutorService executorService = proxy(Executors.newWorkStealingPool(parallelism));
    AppMethodBeat.o(3771);
    return executorService;
  }

  @RequiresApi(api = Build.VERSION_CODES.N)
  public static ExecutorService newWorkStealingPool() {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 18015, 2);
    if (patchResult.isSupported) {
      return (ExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3772);
    // Same as above with the default parallelism, one per available processor.
    ExecutorService executorService = proxy(Executors.newWorkStealingPool());
    AppMethodBeat.o(3772);
    return executorService;
  }

  public static ExecutorService newSingleThreadExecutor() {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 18015, 4);
    if (patchResult.isSupported) {
      return (ExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3778);
    // The argument's static type selects the ExecutorService overload of proxy; the monitoring
    // factory is installed only if the returned object is a ThreadPoolExecutor.
    ExecutorService executorService = proxy(Executors.newSingleThreadExecutor());
    AppMethodBeat.o(3778);
    return executorService;
  }

  public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{threadFactory}, null, true, 18015, 5);
    if (patchResult.isSupported) {
      return (ExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3779);
    ExecutorService executorService = proxy(Executors.newSingleThreadExecutor(threadFactory));
    AppMethodBeat.o(3779);
    return executorService;
  }

  public static ExecutorService newCachedThreadPool() {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 18015, 6);
    if (patchResult.isSupported) {
      return (ExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3781);
    // Zero core threads, an unbounded maximum, a 60-second keep-alive and a SynchronousQueue that
    // holds no tasks: each submit reuses an idle thread or starts a new one, and threads idle for
    // 60 seconds end.
    ExecutorService executorService = new BaseThreadPoolExecutor(0, Integer.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>());
    AppMethodBeat.o(3781);
    return executorService;
  }

  public static ExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{threadFactory}, null, true, 18015, 7);
    if (patchResult.isSupported) {
      return (ExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3783);
    ExecutorService executorService = new BaseThreadPoolExecutor(0, Integer.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>(),
        threadFactory);
    AppMethodBeat.o(3783);
    return executorService;
  }

  public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 18015, 8);
    if (patchResult.isSupported) {
      return (ScheduledExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3785);
    // Executors returns a ScheduledExecutorService here, so the scheduled overload of proxy is
    // chosen and the proxy keeps the scheduling methods.
    ScheduledExecutorService scheduledExecutorService = proxy(Executors.newSingleThreadScheduledExecutor());
    AppMethodBeat.o(3785);
    return scheduledExecutorService;
  }

  public static ScheduledExecutorService newSingleThreadScheduledExecutor(ThreadFactory threadFactory) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{threadFactory}, null, true, 18015, 9);
    if (patchResult.isSupported) {
      return (ScheduledExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3786);
    ScheduledExecutorService scheduledExecutorService = proxy(Executors.newSingleThreadScheduledExecutor(threadFactory));
    AppMethodBeat.o(3786);
    return scheduledExecutorService;
  }

  public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(corePoolSize)}, null, true, 18015, 10);
    if (patchResult.isSupported) {
      return (ScheduledExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3788);
    // Built directly, like the fixed and cached pools, so proxy is not applied.
    ScheduledExecutorService scheduledExecutorService = new BaseScheduledThreadPoolExecutor(corePoolSize);
    AppMethodBeat.o(3788);
    return scheduledExecutorService;
  }

  public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, ThreadFactory threadFactory) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(corePoolSize), threadFactory}, null, true, 18015, 11);
    if (patchResult.isSupported) {
      return (ScheduledExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3789);
    ScheduledExecutorService scheduledExecutorService = new BaseScheduledThreadPoolExecutor(corePoolSize,
        threadFactory);
    AppMethodBeat.o(3789);
    return scheduledExecutorService;
  }

  public static ExecutorService unconfigurableExecutorService(ExecutorService executor) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{executor}, null, true, 18015, 12);
    if (patchResult.isSupported) {
      return (ExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3791);
    // The explicit check fails fast before Executors is called, and o runs first so the trace pair
    // stays balanced when the exception leaves.
    if (executor == null) {
      NullPointerException exception = new NullPointerException();
      AppMethodBeat.o(3791);
      throw exception;
    }
    ExecutorService executorService = proxy(Executors.unconfigurableExecutorService(executor));
    AppMethodBeat.o(3791);
    return executorService;
  }

  public static ScheduledExecutorService unconfigurableScheduledExecutorService(ScheduledExecutorService executor) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{executor}, null, true, 18015, 13);
    if (patchResult.isSupported) {
      return (ScheduledExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3793);
    // Same null rule as unconfigurableExecutorService.
    if (executor == null) {
      NullPointerException exception = new NullPointerException();
      AppMethodBeat.o(3793);
      throw exception;
    }
    Executors.defaultThreadFactory();
    ScheduledExecutorService scheduledExecutorService = proxy(Executors.unconfigurableScheduledExecutorService(executor));
    AppMethodBeat.o(3793);
    return scheduledExecutorService;
  }

  public static ExecutorService proxy(ExecutorService service) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{service}, null, true, 18015, 14);
    if (patchResult.isSupported) {
      return (ExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3796);
    // Registration comes first because the returned entity is passed to both the new thread
    // factory and the invocation handler, tying threads and calls to this executor.
    ThreadPoolInfoEntity executor = ThreadInfoUtil.INSTANCE.executorAdd(service, TraceUtil.getTrace());
    // Only a ThreadPoolExecutor lets its factory be replaced; threads it created before this point
    // never pass through the new factory, while later ones do because the pool creates threads on
    // demand.
    if (service instanceof ThreadPoolExecutor) {
      ThreadPoolExecutor realExecutor = (ThreadPoolExecutor) service;
      ThreadFactory threadFactory = new BaseMonitorTFactory(realExecutor.getThreadFactory(), executor);
      realExecutor.setThreadFactory(threadFactory);
    }
    // The handler receives every call made on the returned proxy, together with the real service
    // and its registry entry.
    ExecutorServiceInvocationHandler handler = new ExecutorServiceInvocationHandler(service, executor);
    // AbstractExecutorService directly implements only ExecutorService, so the proxy implements
    // just that interface and cannot be cast to ThreadPoolExecutor or the original class.
    ExecutorService result = (ExecutorService) Proxy.newProxyInstance(
            service.getClass().getClassLoader(),
            AbstractExecutorService.class.getInterfaces(),
            handler);
    AppMethodBeat.o(3796);
    return result;
  }

  public static ScheduledExecutorService proxy(ScheduledExecutorService service) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{service}, null, true, 18015, 15);
    if (patchResult.isSupported) {
      return (ScheduledExecutorService) patchResult.result;
    }
    AppMethodBeat.i(3798);
    ThreadPoolInfoEntity executor = ThreadInfoUtil.INSTANCE.executorAdd(service, TraceUtil.getTrace());
    // The scheduled variant checks for ScheduledThreadPoolExecutor, which inherits
    // setThreadFactory from ThreadPoolExecutor.
    if (service instanceof ScheduledThreadPoolExecutor) {
      ScheduledThreadPoolExecutor realExecutor = (ScheduledThreadPoolExecutor) service;
      ThreadFactory threadFactory = new BaseMonitorTFactory(realExecutor.getThreadFactory(), executor);
      realExecutor.setThreadFactory(threadFactory);
    }
    ExecutorServiceInvocationHandler handler = new ExecutorServiceInvocationHandler(service, executor);
    // getInterfaces lists only directly declared interfaces; for ScheduledThreadPoolExecutor that
    // is ScheduledExecutorService, which extends ExecutorService, so both sets of methods reach
    // the handler.
    ScheduledExecutorService result = (ScheduledExecutorService) Proxy.newProxyInstance(
            service.getClass().getClassLoader(),
            ScheduledThreadPoolExecutor.class.getInterfaces(),
            handler);
    AppMethodBeat.o(3798);
    return result;
  }
}
