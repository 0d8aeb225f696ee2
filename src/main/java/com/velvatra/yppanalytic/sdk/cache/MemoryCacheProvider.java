/*
 * Keeps beans only in a static in-memory list and sends them through the inherited upload once the
 * list reaches liminality or a save is forced. loadBeans gives upload a copy of the list, and
 * flush clears the list right after calling upload. The beans are therefore gone whether the
 * request was sent, skipped by one of upload's checks, or failed. Nothing survives a process
 * restart.
 */
package com.velvatra.yppanalytic.sdk.cache;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 不缓存在磁盘中 缓存在内存中
 */

public class MemoryCacheProvider extends NetPushProvider implements ICacheListener {
    public static final CopyOnWriteArrayList<AnalyticBean> memoryBeans;

    static {
        AppMethodBeat.i(36174);
        memoryBeans = new CopyOnWriteArrayList<>();
        AppMethodBeat.o(36174);
    }

    public static MemoryCacheProvider getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 17486, 0);
        if (patchResult.isSupported) {
            return (MemoryCacheProvider) patchResult.result;
        }
        AppMethodBeat.i(36170);
        MemoryCacheProvider inner = Inner.getInstance();
        AppMethodBeat.o(36170);
        return inner;
    }

    public static class Inner {
        public static final MemoryCacheProvider instance;

        static {
            AppMethodBeat.i(36169);
            instance = new MemoryCacheProvider();
            AppMethodBeat.o(36169);
        }

        public static MemoryCacheProvider getInstance() {
            return instance;
        }
    }

    @Override
    public List<AnalyticBean> loadBeans() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17486, 1);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        AppMethodBeat.i(36171);
        // Returns a copy, so the list upload serializes is not the one flush clears afterwards.
        ArrayList<AnalyticBean> arrayList = new ArrayList<>(memoryBeans);
        AppMethodBeat.o(36171);
        return arrayList;
    }

    @Override
    public synchronized void save(AnalyticBean analyticBean, boolean z) {
        if (!PatchDispatcher.dispatch(new Object[]{analyticBean, Boolean.valueOf(z)}, this, false, 17486, 2).isSupported) {
            AppMethodBeat.i(36172);
            if (analyticBean == null) {
                AppMethodBeat.o(36172);
                return;
            }
            // Threshold read on every save; in a sandbox test environment cacheWatcher replaces
            // it, e.g. cacheWatcher 1 sends each bean on its own.
            int pushMax = Constant.liminality;
            AnalyticLogUtils.info("YppCustomAnalytic", "MemoryCacheProvider saveEntity == " + analyticBean.toString());
            if (DebugService.getInstance().isSandbox() && EnvironmentService.getInstance().isTestEnvironment()) {
                pushMax = Constant.cacheWatcher;
            }
            CopyOnWriteArrayList<AnalyticBean> copyOnWriteArrayList = memoryBeans;
            copyOnWriteArrayList.add(analyticBean);
            // A true flag sends at once. Otherwise, with liminality 20, the 20th stored bean
            // triggers the flush and empties the list.
            if (copyOnWriteArrayList.size() >= pushMax || z) {
                flush();
            }
            AppMethodBeat.o(36172);
        }
    }

    /**
     * Runs under this object's lock when called from save, because save is synchronized; upload
     * also locks this object.
     */
    @Override
    public void flush() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 17486, 3).isSupported) {
            AppMethodBeat.i(36173);
            upload();
            memoryBeans.clear();
            AppMethodBeat.o(36173);
        }
    }
}
