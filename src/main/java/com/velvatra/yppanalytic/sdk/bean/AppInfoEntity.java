package com.velvatra.yppanalytic.sdk.bean;

/**
 * The app's id and name in the analytics records.
 */
public class AppInfoEntity {

    public static final AppInfoEntity Xxq = new AppInfoEntity("3", "xxq");

    public final String appId;
    public final String appName;

    public AppInfoEntity(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }
}
