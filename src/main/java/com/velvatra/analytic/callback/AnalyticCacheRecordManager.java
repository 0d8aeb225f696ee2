/*
 * Keeps one process-wide manager, created through the Inner holder class, that fans each
 * AnalyticBean out to a set of ICacheRecordListener instances. getDefault returns that instance
 * unless the dispatcher supplies another one. dispatchRecord calls record on every listener in the
 * set. The set is a plain HashSet, so iteration order is unspecified and listeners that are equal
 * count once.
 */
package com.velvatra.analytic.callback;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;

import java.util.HashSet;
import java.util.Set;

public class AnalyticCacheRecordManager {

    /**
     * 单例持有类
     */
    public static class Inner {
        /**
         * Initialized when Inner is first accessed, which JVM class initialization performs
         * exactly once.
         */
        public static final AnalyticCacheRecordManager instance;

        static {
            AppMethodBeat.i(35147);
            instance = new AnalyticCacheRecordManager();
            AppMethodBeat.o(35147);
        }

        public static AnalyticCacheRecordManager getInstance() {
            return instance;
        }
    }

    /**
     * The field is final, but the set's contents are mutable; listeners are registered by writing
     * to this public set.
     */
    public final Set<ICacheRecordListener<AnalyticBean>> listeners;

    public AnalyticCacheRecordManager() {
        AppMethodBeat.i(35148);
        listeners = new HashSet<>();
        AppMethodBeat.o(35148);
    }

    public static AnalyticCacheRecordManager getDefault() {
        // A supported dispatch result replaces the singleton, and its result is cast to this
        // class.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 17449, 0);
        if (result.isSupported) {
            return (AnalyticCacheRecordManager) result.result;
        }
        AppMethodBeat.i(35150);
        AnalyticCacheRecordManager manager = Inner.getInstance();
        AppMethodBeat.o(35150);
        return manager;
    }

    public void dispatchRecord(AnalyticBean bean) {
        if (PatchDispatcher.dispatch(new Object[]{bean}, this, false, 17449, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(35157);
        // Listeners are called synchronously on the caller's thread; an exception from one
        // listener stops the remaining ones.
        for (ICacheRecordListener<AnalyticBean> listener : listeners) {
            listener.record(bean);
        }
        AppMethodBeat.o(35157);
    }
}
