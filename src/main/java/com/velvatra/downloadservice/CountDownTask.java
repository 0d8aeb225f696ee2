/*
 * Wraps another task so that a CountDownLatch is counted down once that task has run. Identity and
 * cache key come from the wrapped task, and run delegates to it. Both fields must be set before
 * any method is called.
 */
package com.velvatra.downloadservice;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import java.util.concurrent.CountDownLatch;

/**
 * 计数器的task
 */
public class CountDownTask extends Task {
    public Task task;
    public CountDownLatch latch;

    @Override
    public String getIdentity() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 17177, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(21921);
        // Delegating identity and cache key means CacheTaskDispatcher keys the wrapper exactly
        // like the wrapped task.
        String identity = task.getIdentity();
        AppMethodBeat.o(21921);
        return identity;
    }

    @Override
    public String getCacheKey() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 17177, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(21922);
        String cacheKey = task.getCacheKey();
        AppMethodBeat.o(21922);
        return cacheKey;
    }

    /**
     * 执行
     */
    @Override
    public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17177, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(21923);
        // countDown sits in finally, so anything waiting on the latch is released even when the
        // wrapped run throws; the exception is logged with its message only.
        try {
            task.run();
        } catch (Exception e) {
            LogUtil.warn("CountDownTask run e", e.getMessage());
        } finally {
            latch.countDown();
            AppMethodBeat.o(21923);
        }
    }
}
