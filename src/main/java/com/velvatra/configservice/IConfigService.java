package com.velvatra.configservice;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/**
 * Remote app configuration: the whole config as JSON, typed reads of single keys with defaults,
 * and a refresh from the server. The app registers its implementation as an ARouter service.
 */
public interface IConfigService extends IProvider {

    /**
     * The whole config. ConfigService implements it under this name and the app's provider as
     * getJsonConfig; each name answers with the other, so an implementation overrides one of them.
     */
    default JSONObject getJson() {
        return getJsonConfig();
    }

    default JSONObject getJsonConfig() {
        return getJson();
    }

    int getInt(String key, int defaultValue);

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float defaultValue);

    long getLong(String key, long defaultValue);

    void refresh();
}
