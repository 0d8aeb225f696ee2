/*
 * A HandlerThread that registers itself with ThreadInfoUtil while it is alive. start records a
 * trace and adds the thread once it has started; run removes it when the looper exits, and quit
 * and quitSafely remove it before stopping the looper. Each override first consults
 * PatchDispatcher and skips its body when the call is reported as supported.
 */
package com.velvatra.threadmonitor.monitorbase;

import android.os.HandlerThread;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

public class BaseMonitorHandlerThread extends HandlerThread {

    public BaseMonitorHandlerThread(String name) {
        super(name);

    }

    public BaseMonitorHandlerThread(String name, int priority) {
        super(name, priority);
    }

    @Override
    public synchronized void start() {
      if (PatchDispatcher.dispatch(new Object[0], this, false, 18016, 0).isSupported) {
        return;
      }
      AppMethodBeat.i(3807);
      // Captured on the calling thread before super.start, so it is taken where start was called.
      TraceModel traceModel = TraceUtil.getTrace();
      super.start();
      ThreadInfoUtil.INSTANCE.handlerThreadAdd(this, traceModel);
      AppMethodBeat.o(3807);
    }

    @Override
    public void run() {
      if (PatchDispatcher.dispatch(new Object[0], this, false, 18016, 1).isSupported) {
        return;
      }
      AppMethodBeat.i(3810);
      // The finally removes the thread even when the looper ends with an exception; after quit or
      // quitSafely this is a second removal of the same thread.
      try {
        super.run();
      } finally {
        ThreadInfoUtil.INSTANCE.handlerThreadRemove(this);
      }
      AppMethodBeat.o(3810);
    }

    @Override
    public boolean quit() {
      PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 18016, 2);
      if (patchResult.isSupported) {
        return (Boolean) patchResult.result;
      }
      AppMethodBeat.i(3811);
      ThreadInfoUtil.INSTANCE.handlerThreadRemove(this);
      boolean result = super.quit();
      AppMethodBeat.o(3811);
      return result;
    }

    @Override
    public boolean quitSafely() {
      PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 18016, 3);
      if (patchResult.isSupported) {
        return (Boolean) patchResult.result;
      }
      AppMethodBeat.i(3814);
      ThreadInfoUtil.INSTANCE.handlerThreadRemove(this);
      boolean result = super.quitSafely();
      AppMethodBeat.o(3814);
      return result;
    }
}
