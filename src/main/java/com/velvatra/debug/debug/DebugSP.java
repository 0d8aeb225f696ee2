/*
 * Static helpers that read and write debug settings through SPCacheService's shared instance. Each
 * helper first offers its arguments to PatchDispatcher and returns that result when isSupported.
 * getApiEnvName turns the stored key_api_env value into a display label.
 */
package com.velvatra.debug.debug;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.config.ApiEnv;
import com.velvatra.storage.cache.SPCacheService;

/**
 * @decs SPUtil
 */
public class DebugSP {

    public static <T> void put(String key, T value) {
        if (PatchDispatcher.dispatch(new Object[]{key, value}, null, true, 8429, 0).isSupported) {
            return;
        }
        SPCacheService.getInstance().put(key, value);
    }

    public static <T> T get(String key, T defaultVal) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{key, defaultVal}, null, true, 8429, 1);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // The default's type decides which typed value is read, so callers pass a default of the
        // stored type.
        return SPCacheService.getInstance().get(key, defaultVal);
    }

    /**
     * 获取api环境
     */
    public static String getApiEnvName() {
        String envName;
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], null, true, 8429, 2);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        ApiEnv apiEnv = ApiEnv.PRO;
        // A missing key reads as PRO's value, so an unset environment is labelled 正式.
        String value = get("key_api_env", apiEnv.getValue());
        if (apiEnv.getValue().equals(value)) {
            envName = "正式";
        } else if (ApiEnv.UAT.getValue().equals(value)) {
            envName = "灰度";
        } else {
            // A value that matches none of PRO, UAT or DEV yields an empty label.
            envName = ApiEnv.DEV.getValue().equals(value) ? "测试" : "";
        }
        return envName;
    }
}
