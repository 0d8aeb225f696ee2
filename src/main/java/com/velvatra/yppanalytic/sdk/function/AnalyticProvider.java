/*
 * Single path by which records reach storage. track and save check isBlocked and then hand the map
 * to saveEntity, which wraps it in an AnalyticTask and runs that task on AnalyticPoolExecutor.
 * trackImmediately takes the same path but sets the task's validate flag. The public methods
 * synchronize on the one instance created by Singleton. Records are dropped until
 * YppAnalyticManager.initialized is true, and while Constant.disabled is set.
 */
package com.velvatra.yppanalytic.sdk.function;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.timer.AnalyticTask;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.AnalyticPoolExecutor;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.util.Map;

public class AnalyticProvider {

    /**
     * The JVM runs this static block once, when getInstance first touches Singleton, so the
     * provider is created on first use.
     */
    public static class Singleton {
        public static AnalyticProvider instance;

        static {
            AppMethodBeat.i(36549);
            instance = new AnalyticProvider();
            AppMethodBeat.o(36549);
        }
    }

    public static AnalyticProvider getInstance() {
        return Singleton.instance;
    }

    private AnalyticProvider() {

    }

    /**
     * Blocks when setup has not run yet or when Constant.disabled is set, logging which of the two
     * applies.
     */
    public final boolean isBlocked() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17502, 3);
        if (patchResult.isSupported) {
            return (Boolean) (patchResult.result);
        }
        AppMethodBeat.i(36556);
        if (!YppAnalyticManager.initialized) {
            AnalyticLogUtils.log("YppCustomAnalytic", "AnalyticProvider  application is not init");
            AppMethodBeat.o(36556);
            return true;
        }
        if (Constant.disabled) {
            AnalyticLogUtils.log("YppCustomAnalytic", "AnalyticProvider  yppAnalytic has been initialized");
            AppMethodBeat.o(36556);
            return true;
        }
        AppMethodBeat.o(36556);
        return false;
    }

    /**
     * flush and validate are passed to AnalyticTask unchanged. An exception while creating or
     * submitting the task is logged and swallowed, so the caller never sees it and the record is
     * lost.
     */
    public final synchronized void saveEntity(Map<String, String> map, boolean flush, boolean validate) {
        if (PatchDispatcher.dispatch(new Object[]{map, new Boolean(flush), new Boolean(validate)}, this, false, 17502, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(36558);
        try {
            AnalyticTask dbTask = new AnalyticTask(map, flush, validate);
            AnalyticPoolExecutor.getInstance().execute(dbTask);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticLogUtils.log("YppCustomAnalytic", "AnalyticProvider  saveEntity error" + e.toString());
        }
        AppMethodBeat.o(36558);
    }

    /**
     * 初始化后任意位置都可调用此接口
     */
    public synchronized void track(Map<String, String> map) {
        if (PatchDispatcher.dispatch(new Object[]{map}, this, false, 17502, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(36552);
        // track is save with flush set to false.
        save(map, false);
        AppMethodBeat.o(36552);
    }

    /**
     * 初始化后任意位置都可调用此接口
     */
    public synchronized void save(Map<String, String> map, boolean flush) {
        if (PatchDispatcher.dispatch(new Object[]{map, new Boolean(flush)}, this, false, 17502, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36554);
        if (isBlocked()) {
            AppMethodBeat.o(36554);
            return;
        }
        // validate is false here; trackImmediately differs only by passing true.
        saveEntity(map, flush, false);
        AppMethodBeat.o(36554);
    }

    /**
     * 立即提交
     */
    public synchronized void trackImmediately(Map<String, String> map, boolean flush) {
        if (PatchDispatcher.dispatch(new Object[]{map, new Boolean(flush)}, this, false, 17502, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(36555);
        if (isBlocked()) {
            AppMethodBeat.o(36555);
            return;
        }
        saveEntity(map, flush, true);
        AppMethodBeat.o(36555);
    }

}
