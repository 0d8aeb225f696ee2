// Stand-in for the NetEase IM (NIM) SDK entry: a local, in-process messaging service with no server; all state lives in memory.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static volatile Context context;
    private static volatile SDKOptions options;
    private static volatile LoginInfo autoLoginInfo;
    private static volatile boolean notificationEnabled = true;

    /** config followed by initSDK. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        config(context, info, options);
        initSDK();
    }

    public static void config(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context == null ? null : context.getApplicationContext();
        NIMClient.autoLoginInfo = info;
        NIMClient.options = options;
    }

    /** Logs in with the account given to config, if any. */
    public static void initSDK() {
        LoginInfo info = autoLoginInfo;
        if (info != null && getStatus() != StatusCode.LOGINED) {
            getService(AuthService.class).login(info);
        }
    }

    public static StatusCode getStatus() {
        return AuthService.currentStatus();
    }

    /** One instance of each service for the whole process. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        return (T) services.computeIfAbsent(serviceClass, cls -> {
            try {
                Constructor<?> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + cls.getName(), e);
            }
        });
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }
}
