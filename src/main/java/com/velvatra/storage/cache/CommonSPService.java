/*
 * Gives each business module its own SharedPreferences file, named by the constructor argument and
 * opened with the context from EnvironmentService through one SPCacheUtil per instance. Every
 * method first asks PatchDispatcher and returns its result when the call is reported as supported;
 * otherwise it delegates to cacheUtil between paired AppMethodBeat i/o calls.
 */
package com.velvatra.storage.cache;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.storage.ICacheService;

/**
 * @desc : 通用sharedPreferences Service
 */
public class CommonSPService implements ICacheService {
    //sp工具类
    public SPCacheUtil cacheUtil;

    //不同的业务模块指定不同的事务名
    public CommonSPService(String businessName) {
        AppMethodBeat.i(18372);
        // Instances built with the same business name read and write the same file, since the name
        // selects it.
        cacheUtil = new SPCacheUtil(EnvironmentService.getInstance().getContext(), businessName);
        AppMethodBeat.o(18372);
    }

    @Override
    public <T> void put(String key, T value) {
        if (PatchDispatcher.dispatch(new Object[]{key, value}, this, false, 17575, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(18376);
        if (cacheUtil != null) {
            cacheUtil.put(key, value);
        }
        AppMethodBeat.o(18376);
    }

    @Override
    public <T> T get(String key, T defValue) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, defValue}, this, false, 17575, 1);
        if (patchResult.isSupported) {
            return (T) patchResult.result;
        }
        AppMethodBeat.i(18379);
        // Starts as null, so when cacheUtil has been cleared the caller gets null, not defValue.
        T result = null;
        if (cacheUtil != null) {
            result = cacheUtil.get(key, defValue);
        }
        AppMethodBeat.o(18379);
        return result;
    }

    @Override
    public void remove(String key) {
        if (PatchDispatcher.dispatch(new Object[]{key}, this, false, 17575, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(18383);
        if (cacheUtil != null) {
            cacheUtil.remove(key);
        }
        AppMethodBeat.o(18383);
    }
}
