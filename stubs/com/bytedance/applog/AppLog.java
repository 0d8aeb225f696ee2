// Stand-in for the Volcengine AppLog analytics SDK: ids are made locally, the header and user id are kept in memory, and nothing is uploaded.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static final AppLog INSTANCE = new AppLog();
    private static final CopyOnWriteArrayList<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> customHeader = new LinkedHashMap<>();

    private static volatile InitConfig config;
    private static volatile boolean encryptAndCompress = true;
    private static volatile boolean started;
    private static volatile String did;
    private static volatile String iid;
    private static volatile String ssid;
    private static volatile String userUniqueId;

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        userUniqueId = initConfig.getUserUniqueId();
        log("init aid=" + initConfig.getAid() + " channel=" + initConfig.getChannel());
        if (initConfig.isAutoStart()) {
            start();
        }
    }

    /** Makes the device, install and session ids once and reports them to the data observers. */
    public static void start() {
        if (started) {
            return;
        }
        started = true;
        // The ids are random UUIDs made on the device, unlike AppLog, which gets its device and
        // install ids from its registration server; a new process start gives new ids.
        did = UUID.randomUUID().toString();
        iid = UUID.randomUUID().toString();
        ssid = UUID.randomUUID().toString();
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, iid, ssid);
            observer.onRemoteIdGet(true, null, did, null, iid, null, ssid);
        }
    }

    public static String getAid() {
        InitConfig c = config;
        return c == null ? null : c.getAid();
    }

    public static String getDid() {
        return did;
    }

    public static void addDataObserver(IDataObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public static void removeDataObserver(IDataObserver observer) {
        observers.remove(observer);
    }

    /**
     * The flag is only stored, because this stub uploads nothing, so it changes no behaviour here.
     */
    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        log("user unique id " + id);
    }

    /** A null value removes the key. */
    public static void setHeaderInfo(String key, Object value) {
        synchronized (customHeader) {
            if (value == null) {
                customHeader.remove(key);
            } else {
                customHeader.put(key, value);
            }
        }
    }

    /** The header that uploads would carry; null before init. */
    public static JSONObject getHeader() {
        InitConfig c = config;
        if (c == null) {
            return null;
        }
        JSONObject header = new JSONObject();
        try {
            header.put("aid", c.getAid());
            header.put("channel", c.getChannel());
            header.put("device_id", did);
            header.put("install_id", iid);
            header.put("ssid", ssid);
            header.put("user_unique_id", userUniqueId);
            JSONObject custom = new JSONObject();
            synchronized (customHeader) {
                for (Map.Entry<String, Object> entry : customHeader.entrySet()) {
                    custom.put(entry.getKey(), entry.getValue());
                }
            }
            header.put("custom", custom);
        } catch (JSONException e) {
            log("header " + e);
        }
        return header;
    }

    private static void log(String msg) {
        InitConfig c = config;
        if (c != null && c.getLogger() != null) {
            c.getLogger().log(msg, null);
        }
        Log.d("AppLog", msg);
    }
}
