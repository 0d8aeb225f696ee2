/*
 * Wraps another ThreadFactory so each thread it creates is recorded with ThreadInfoUtil, together
 * with a trace and the pool entry it belongs to. proxy in BaseMonitorExecutors installs it on
 * thread pools, passing the entry it registered.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.util.concurrent.ThreadFactory;

public class BaseMonitorTFactory implements ThreadFactory {
    private ThreadFactory threadFactory;
    private ThreadPoolInfoEntity poolEntity;

    public BaseMonitorTFactory(final ThreadFactory threadFactory, final ThreadPoolInfoEntity poolEntity) {
        this.threadFactory = threadFactory;
        this.poolEntity = poolEntity;
    }

    public ThreadFactory get() {
        return threadFactory;
    }

    @Override
    public Thread newThread(Runnable r) {
      PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{r}, this, false, 18017, 0);
      if (patchResult.isSupported) {
        return (Thread) patchResult.result;
      }
      AppMethodBeat.i(3819);
      Thread thread = threadFactory.newThread(r);
      // Only BaseMonitorThread instances can carry the pool's key code, and a null poolEntity
      // leaves them untagged.
      if (thread instanceof BaseMonitorThread) {
        if (poolEntity != null) {
          ((BaseMonitorThread) thread).setKeyCode(poolEntity.keyCode());
        }
      }
      // Taken at creation time, which for a pool is whenever it adds a worker.
      final TraceModel traceModel = TraceUtil.getTrace();
      ThreadInfoUtil.INSTANCE.factoryAdd(thread, traceModel, poolEntity);
      AppMethodBeat.o(3819);
      return thread;
    }
}
