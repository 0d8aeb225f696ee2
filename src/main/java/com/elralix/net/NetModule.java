/*
 * Stores the Application in a static field and passes it to HeaderConfig in init, so
 * getApplication returns null before init. getNetConfig always returns the same static NetConfig,
 * so a change to its fields is seen by every reader.
 */
package com.elralix.net;

import android.app.Application;

import com.elralix.net.retrofit.HeaderConfig;

/**
 * 网络模块入口：持有 application，初始化请求头信息
 */
public class NetModule {

    private static Application sApplication;
    private static final NetConfig sNetConfig = new NetConfig();

    public static void init(Application application) {
        sApplication = application;
        HeaderConfig.init(application);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static NetConfig getNetConfig() {
        return sNetConfig;
    }
}
