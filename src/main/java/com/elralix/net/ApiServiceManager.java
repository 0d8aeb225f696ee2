/*
 * A lazily created, process-wide singleton turns an annotated service interface into a Retrofit
 * service. obtainService takes the base URL from the caller or from @Host, passes it through the
 * debug host map, and caches the result per interface and resolved URL. The config getters and
 * hooks return null or false, or do nothing, until init supplies a BaseApiConfig. A change to the
 * proxy flag clears both the factory and the service cache.
 */
package com.elralix.net;

import android.text.TextUtils;

import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;
import com.elralix.net.exception.ApiException;
import com.elralix.net.retrofit.BaseApiConfig;
import com.elralix.net.retrofit.IRetrofitFactory;
import com.elralix.net.retrofit.RetrofitFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 接口服务管理：按 @Host 选择 baseUrl，创建并缓存 Retrofit 接口实例
 */
public class ApiServiceManager {

    /**
     * Volatile, so that double-checked getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile ApiServiceManager sInstance;

    /**
     * Keyed by interface name plus resolved base URL, so one interface can have one service per
     * host.
     */
    private final Map<String, Object> serviceCache = new ConcurrentHashMap<>();
    private final IRetrofitFactory retrofitFactory = new RetrofitFactory();
    private final ApiDebugService apiDebugService = new ApiDebugService();
    /**
     * Null until init runs; the methods below fall back to null or false, or skip the hook, while
     * it is unset.
     */
    private BaseApiConfig apiConfig;
    private volatile boolean proxyEnabled;

    private ApiServiceManager() {
    }

    public static ApiServiceManager getInstance() {
        // The first check skips the lock once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (ApiServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new ApiServiceManager();
                }
            }
        }
        return sInstance;
    }

    public void init(BaseApiConfig config) {
        this.apiConfig = config;
    }

    public BaseApiConfig getApiConfig() {
        return apiConfig;
    }

    public <T> T obtainService(Class<T> clazz) {
        return obtainService(clazz, null);
    }

    /**
     * The service is built against host when it is given, otherwise against the interface's @Host.
     * A host remapped in ApiDebugService is replaced by its debug host.
     */
    @SuppressWarnings("unchecked")
    public <T> T obtainService(Class<T> clazz, String host) {
        if (clazz == null) {
            return null;
        }
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // @Host value.
        String baseUrl = host;
        if (TextUtils.isEmpty(baseUrl)) {
            Host hostAnnotation = clazz.getAnnotation(Host.class);
            if (hostAnnotation == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no @Host annotation");
            }
            baseUrl = hostAnnotation.value();
        }
        // The remap runs before the key is built. For interface a.B whose host h maps to d, the
        // key is "a.B@d", so a mapping added later yields a new service while the one under h
        // stays cached.
        baseUrl = apiDebugService.getHost(baseUrl);
        String key = clazz.getName() + "@" + baseUrl;
        Object service = serviceCache.get(key);
        if (service != null) {
            return (T) service;
        }
        ApplicationId applicationId = clazz.getAnnotation(ApplicationId.class);
        // Without @ApplicationId the package name from the config is used, which is null before
        // init.
        String appId = applicationId != null ? applicationId.value() : getPackageName();
        FieldNotNull fieldNotNull = clazz.getAnnotation(FieldNotNull.class);
        // No interceptor name is passed. enableObject is read only when @FieldNotNull is present,
        // so an unannotated service gets false for both flags.
        T created = retrofitFactory.get(baseUrl, null, appId, fieldNotNull != null,
                fieldNotNull != null && fieldNotNull.enableObject()).create(clazz);
        serviceCache.put(key, created);
        return created;
    }

    public ApiDebugService getApiDebugService() {
        return apiDebugService;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    /**
     * Clients already built keep their proxy setting, so they are dropped and built again.
     */
    public void setProxyEnabled(boolean enabled) {
        // An unchanged value returns early and keeps the clients and services already built.
        if (proxyEnabled == enabled) {
            return;
        }
        proxyEnabled = enabled;
        // With both caches emptied, the next obtainService misses its cache and asks the factory
        // for a newly built Retrofit.
        retrofitFactory.clear();
        serviceCache.clear();
    }

    public boolean isDebug() {
        return apiConfig != null && apiConfig.isDebug();
    }

    public String getAccessToken(String applicationId) {
        return apiConfig == null ? null : apiConfig.getAccessToken(applicationId);
    }

    public boolean openMock() {
        return apiConfig != null && apiConfig.openMock();
    }

    public String getMockUrl() {
        return apiConfig == null ? null : apiConfig.mockUrl();
    }

    public String getPackageName() {
        return apiConfig == null ? null : apiConfig.getPackageName();
    }

    public String getUDID() {
        return apiConfig == null ? null : apiConfig.getUDID();
    }

    public List<String> getLogBlackList() {
        return apiConfig == null ? null : apiConfig.getLogBlackList();
    }

    public void onResponseError(ApiException apiException) {
        if (apiConfig != null) {
            apiConfig.onResponseError(apiException);
        }
    }

    public void showToast(String message) {
        if (apiConfig != null) {
            apiConfig.showToast(message);
        }
    }
}
