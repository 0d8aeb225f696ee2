/*
 * Provides the app-wide store backed by the single SharedPreferences file "ypp_common_config",
 * reached through getInstance. The instance lives in the nested Inner holder, whose static
 * initializer runs the private constructor on first use, so EnvironmentService must already hold a
 * context by then. Each accessor checks PatchDispatcher first, then delegates to cacheUtil;
 * getObject adds JSON read-back for values that put stored as JSON.
 */
package com.velvatra.storage.cache;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.storage.ICacheService;

/**
 * @desc : app 级别的sharedPreferences Service
 */
public class SPCacheService implements ICacheService {
    //sp工具类
    public SPCacheUtil cacheUtil;

    public static SPCacheService getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 17578, 0);
        if (patchResult.isSupported) {
            return (SPCacheService) patchResult.result;
        }
        AppMethodBeat.i(18985);
        // Touching Inner here triggers its class initialization, which the JVM runs once and makes
        // thread-safe, so no locking is needed.
        SPCacheService service = Inner.getInstance();
        AppMethodBeat.o(18985);
        return service;
    }

    @Override
    public <T> void put(String key, T value) {
        if (PatchDispatcher.dispatch(new Object[]{key, value}, this, false, 17578, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(18989);
        if (cacheUtil != null) {
            cacheUtil.put(key, value);
        }
        AppMethodBeat.o(18989);
    }

    @Override
    public <T> T get(String key, T defValue) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, defValue}, this, false, 17578, 2);
        if (patchResult.isSupported) {
            return (T) patchResult.result;
        }
        AppMethodBeat.i(18990);
        // With cacheUtil null the result stays null rather than defValue.
        T result = null;
        if (cacheUtil != null) {
          result = cacheUtil.get(key, defValue);
        }
        AppMethodBeat.o(18990);
        return result;
    }

    public <T> T getObject(String key, Class<T> cls) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, cls}, this, false, 17578, 3);
        if (patchResult.isSupported) {
            return (T) patchResult.result;
        }
        AppMethodBeat.i(18993);
        // This is the only way to read back non-primitive values, because get returns null for a
        // defValue that is not a String or a boxed primitive.
        T result = null;
        if (cacheUtil != null) {
          result = cacheUtil.getObject(key, cls);
        }
        AppMethodBeat.o(18993);
        return result;
    }

    @Override
    public void remove(String key) {
        if (PatchDispatcher.dispatch(new Object[]{key}, this, false, 17578, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(18997);
        if (cacheUtil != null) {
            cacheUtil.remove(key);
        }
        AppMethodBeat.o(18997);
    }

    public static class Inner {
        /**
         * Public and non-final, so code outside can replace the instance that getInstance returns.
         */
        public static SPCacheService instance;

        static {
            AppMethodBeat.i(18393);
            instance = new SPCacheService();
            AppMethodBeat.o(18393);
        }

        public static SPCacheService getInstance() {
            return instance;
        }
    }

    private SPCacheService() {
        AppMethodBeat.i(18983);
        cacheUtil = new SPCacheUtil(EnvironmentService.getInstance().getContext(), "ypp_common_config");
        AppMethodBeat.o(18983);
    }
}
