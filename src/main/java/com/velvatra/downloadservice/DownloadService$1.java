package com.velvatra.downloadservice;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.concurrent.CountDownLatch;

public class DownloadService$1 implements Runnable {
    public CountDownLatch latch;
    public Task.DownloadListener listener;

    @Override
    public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17178, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(21924);
        // A failed or interrupted wait is ignored, so the listener is still called. It receives
        // null rather than a task.
        try {
            latch.await();
        } catch (Exception e) {
        }
        if (listener != null) {
            listener.onDownloadComplete(null);
        }
        AppMethodBeat.o(21924);
    }
}
