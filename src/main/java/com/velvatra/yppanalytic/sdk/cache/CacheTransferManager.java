/*
 * Chooses which cache provider receives analytics beans. getCacheListener returns the memory
 * provider when Constant.useMemoryCache is set and the database provider otherwise. The flag is
 * read on every call, so changing it sends later saves to the other provider. Beans already held
 * by the first provider stay there until that provider flushes.
 */
package com.velvatra.yppanalytic.sdk.cache;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.utils.Constant;

/**
 * 埋点数据保存缓存
 * |- 开关打开时使用内存缓存，否则使用数据库缓存
 */

public class CacheTransferManager {
    public static CacheTransferManager getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 17482, 0);
        if (patchResult.isSupported) {
            return (CacheTransferManager) patchResult.result;
        }
        AppMethodBeat.i(36153);
        CacheTransferManager inner = Inner.getInstance();
        AppMethodBeat.o(36153);
        return inner;
    }

    /**
     * Both providers are singletons, so repeated calls with the same flag value return the same
     * object.
     */
    public ICacheListener getCacheListener() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17482, 1);
        if (patchResult.isSupported) {
            return (ICacheListener) patchResult.result;
        }
        AppMethodBeat.i(36155);
        if (Constant.useMemoryCache) {
            MemoryCacheProvider instance = MemoryCacheProvider.getInstance();
            AppMethodBeat.o(36155);
            return instance;
        }
        DbCacheProvider instance2 = DbCacheProvider.getInstance();
        AppMethodBeat.o(36155);
        return instance2;
    }

    /**
     * Holder whose static block creates the single instance on first use, without locking.
     */
    public static class Inner {
        public static final CacheTransferManager instance;

        static {
            AppMethodBeat.i(36151);
            instance = new CacheTransferManager();
            AppMethodBeat.o(36151);
        }

        public static CacheTransferManager getInstance() {
            return instance;
        }
    }
}
