/*
 * Serves app-wide key/value settings from one JSON object. refresh loads a bundled asset config
 * into localConfig and then requests the remote config. When the remote config arrives, it is
 * filled with any local keys it lacks, then kept in memory and in spCache under "universe_config",
 * converted to an AppConfig, and handed to the registered listeners. The typed getters read
 * through getJsonConfig, which returns the in-memory object or lazily parses the stored JSON, and
 * return the caller's default when a key is missing or reading throws. init must run first,
 * because it creates spCache. Every method except the constructor first calls
 * PatchDispatcher.dispatch, and when isSupported is set it returns that result and skips its own
 * body.
 */
package com.ixrovio.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.config.dispatch.ConfigRefreshListener;
import com.ixrovio.data.api.AppApi;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.bean.AppConfig;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.util.JsonUtil;
import com.velvatra.android.h5container.common.BridgeUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.configservice.IConfigService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.storage.cache.SPCacheUtil;
import com.velvatra.util.log.LogUtil;
import com.velvatra.webcs.config.CustomerServiceConfig;

import io.reactivex.Flowable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * desc:配置服务
 */
@Route(path = "/config/service")
public class UniverseConfigService implements IConfigService {
    /**
     * Parsed bundled asset config, used only as the source of fallback keys merged into remote
     * data; if parsing throws, it keeps its previous value, which is null before the first
     * successful parse.
     */
    public JSONObject localConfig;
    /**
     * Created only in init, so it is null until then; getJsonConfig dereferences it whenever
     * cachedConfig is null.
     */
    public SPCacheUtil spCache;
    /**
     * Listeners keyed by the name given at registration and held through SoftReference, so this
     * map alone does not keep a listener alive; the notify loop skips null references and cleared
     * referents.
     */
    public HashMap<String, SoftReference<ConfigRefreshListener>> refreshListeners;
    /**
     * Either the last accepted remote config after merging, or the object parsed from spCache;
     * once it is non-null, getJsonConfig returns it without reading storage again.
     */
    public JSONObject cachedConfig;

    public UniverseConfigService() {
        AppMethodBeat.i(33355);
        // Only the listener map is built here; spCache stays null until init runs.
        refreshListeners = new HashMap<>(4);
        AppMethodBeat.o(33355);
    }

    @Override
    public void init(Context app) {
        if (PatchDispatcher.dispatch(new Object[]{app}, this, false, 27, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(33357);
        // The store is named "universe_config_center" and is opened with the EnvironmentService
        // context, not with the app argument.
        spCache = new SPCacheUtil(EnvironmentService.getInstance().getContext(), "universe_config_center");
        // Starts loading straight away, but the remote part completes asynchronously, after init
        // has returned.
        refresh();
        AppMethodBeat.o(33357);
    }

    @Nullable
    @Override
    public JSONObject getJsonConfig() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 27, 7);
        if (patch.isSupported) {
            return (JSONObject) patch.result;
        }
        AppMethodBeat.i(33373);
        // Returns the same instance on every call, so callers share one mutable object.
        if (cachedConfig != null) {
            AppMethodBeat.o(33373);
            return cachedConfig;
        }
        // An empty result means nothing has been stored yet; cachedConfig then stays null, null is
        // returned, and the next call reads storage again.
        String configJson = spCache.get("universe_config", "");
        if (!TextUtils.isEmpty(configJson)) {
            cachedConfig = JSON.parseObject(configJson);
        }
        AppMethodBeat.o(33373);
        return cachedConfig;
    }

    @Override
    public int getInt(String key, int defValue) {
        // A value is read only when the key is present; no config, a missing key or any thrown
        // error returns defValue, e.g. with {"max":3}, getInt("max",0) gives 3 and getInt("min",7)
        // gives 7.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{key, new Integer(defValue)}, this, false, 27, 1);
        if (patch.isSupported) {
            return (Integer) patch.result;
        }
        AppMethodBeat.i(33358);
        try {
            JSONObject config = getJsonConfig();
            if (config != null && config.containsKey(key)) {
                int intValue = config.getIntValue(key);
                AppMethodBeat.o(33358);
                return intValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(33358);
        return defValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        // A key that is present with a null value returns null, not defaultValue, because
        // containsKey is true for it.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{key, defaultValue}, this, false, 27, 2);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        AppMethodBeat.i(33360);
        try {
            JSONObject config = getJsonConfig();
            if (config != null && config.containsKey(key)) {
                String string = config.getString(key);
                AppMethodBeat.o(33360);
                return string;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(33360);
        return defaultValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        // Here a key that is present with a null value makes unboxing the result throw; the catch
        // prints the stack trace and returns defValue.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{key, new Boolean(defValue)}, this, false, 27, 3);
        if (patch.isSupported) {
            return (Boolean) patch.result;
        }
        AppMethodBeat.i(33362);
        try {
            JSONObject config = getJsonConfig();
            if (config != null && config.containsKey(key)) {
                boolean booleanValue = config.getBoolean(key);
                AppMethodBeat.o(33362);
                return booleanValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(33362);
        return defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        // Reads the value as a Float and unboxes it, so a null value ends in the catch and returns
        // defValue.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{key, new Float(defValue)}, this, false, 27, 4);
        if (patch.isSupported) {
            return (Float) patch.result;
        }
        AppMethodBeat.i(33365);
        try {
            JSONObject config = getJsonConfig();
            if (config != null && config.containsKey(key)) {
                float floatValue = config.getFloat(key);
                AppMethodBeat.o(33365);
                return floatValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(33365);
        return defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        // Reads the value as a Long and unboxes it, so a null value ends in the catch and returns
        // defValue.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{key, new Long(defValue)}, this, false, 27, 5);
        if (patch.isSupported) {
            return (Long) patch.result;
        }
        AppMethodBeat.i(33367);
        try {
            JSONObject config = getJsonConfig();
            if (config != null && config.containsKey(key)) {
                long longValue = config.getLong(key);
                AppMethodBeat.o(33367);
                return longValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(33367);
        return defValue;
    }

    @Override
    public void refresh() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 27, 8);
        if (patch.isSupported) {
            return;
        }
        AppMethodBeat.i(33375);
        String configName = "app_config.json";
        // A test environment reads test_app_config.json; any other environment reads
        // app_config.json.
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            configName = "test_app_config.json";
        }
        String configText = BridgeUtil.readAssetText(EnvironmentService.getInstance().getContext(), configName);
        try {
            // A parse failure is swallowed here, so the remote request below still goes out.
            localConfig = JSON.parseObject(configText);
        } catch (Exception ignored) {
        }
        Flowable<ResponseResult<JSONObject>> byKey = AppApi.INSTANCE.getJsonConfig();
        // When no request can be built, only the local config is refreshed: cachedConfig, spCache
        // and the listeners are left as they were.
        if (byKey == null) {
            AppMethodBeat.o(33375);
            return;
        }
        // The subscription returns at once, so getters called straight after refresh may still see
        // the previous config.
        byKey.subscribe(new XxqResultSubscriber<JSONObject>() {
            @Override
            public void onSuccesses(JSONObject data) {
                AppMethodBeat.i(33354);
                handleConfig(data);
                AppMethodBeat.o(33354);
            }

            // The merge must run before toJSONString, so that the stored copy, cachedConfig and
            // the listeners all get remote values plus the local fallback keys.
            public void handleConfig(JSONObject data) {
                // Dispatch is keyed to the anonymous subscriber, with its own index values, not to
                // the service.
                if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 26, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(33353);
                if (data != null) {
                    mergeLocalConfig(localConfig, data);
                    LogUtil.log("configData size = " + data.size());
                    String json = data.toJSONString();
                    cachedConfig = data;
                    spCache.put("universe_config", json);

                    // The AppConfig parsed here is stored even when it is null; the
                    // customer-service URL changes only when the parsed value is non-empty.
                    AppConfig config = JsonUtil.fromJson(json, AppConfig.class);
                    GeneralPreference.getInstance().setAppConfig(config);
                    if (config != null && !TextUtils.isEmpty(config.onlineCustomerServiceUrl)) {
                        CustomerServiceConfig.INSTANCE.setUrl(config.onlineCustomerServiceUrl);
                    }
                }

                // Each listener gets its registration name and the merged object; names set to
                // null by removeRefreshListener, and referents cleared by the garbage collector,
                // are skipped.
                if (data != null) {
                    LogUtil.log("configData refresh = " + refreshListeners.size());
                    for (String key : refreshListeners.keySet()) {
                        SoftReference<ConfigRefreshListener> reference = refreshListeners.get(key);
                        if (reference != null) {
                            ConfigRefreshListener listener = reference.get();
                            if (listener != null) {
                                listener.onConfigRefresh(key, data);
                            }
                        }
                    }
                }
                AppMethodBeat.o(33353);
            }
        });
        AppMethodBeat.o(33375);
    }

    /**
     * Modifies configData in place, and remote values always win: local {"a":1,"b":2} merged into
     * remote {"b":5} gives {"b":5,"a":1}. A null localConfig changes nothing, and a throw is
     * reported through Soraka instead of reaching the caller.
     */
    public final void mergeLocalConfig(JSONObject localConfig, JSONObject configData) {
        if (PatchDispatcher.dispatch(new Object[]{localConfig, configData}, this, false, 27, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(33377);
        if (localConfig == null) {
            AppMethodBeat.o(33377);
            return;
        }
        try {
            Set<String> keySet = localConfig.keySet();
            for (String key : keySet) {
                if (!configData.containsKey(key)) {
                    configData.put(key, localConfig.get(key));
                }
            }
        } catch (Throwable throwable) {
            Soraka.INSTANCE.reportErrorWithContent("CrashCatch", "appKitRefresh", "", Log.getStackTraceString(throwable));
        }
        AppMethodBeat.o(33377);
    }


    /**
     * Registering a name that already exists replaces the earlier listener; the caller must hold
     * its own strong reference, or the listener may be collected.
     */
    public void addRefreshListener(@NotNull String listenerName, ConfigRefreshListener listener) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{listenerName, listener}, this, false, 27, 10);
        if (patch.isSupported) {
            return;
        }
        AppMethodBeat.i(33379);
        refreshListeners.put(listenerName, new SoftReference<>(listener));
        AppMethodBeat.o(33379);
    }

    public void removeRefreshListener(@NotNull String listenerName) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{listenerName}, this, false, 27, 11);
        if (patch.isSupported) {
            return;
        }
        AppMethodBeat.i(33381);
        // Stores null under the name instead of deleting the key, so the name still counts in the
        // logged size, but no notification reaches it.
        refreshListeners.put(listenerName, null);
        AppMethodBeat.o(33381);
    }
}
