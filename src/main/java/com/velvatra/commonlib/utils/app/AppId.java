/*
 * Maps each app to its numeric server id; XXQ is 3.
 */
package com.velvatra.commonlib.utils.app;

/**
 * 应用在服务端的 id（与 EnvironmentService.getAppId 一致）
 */
public enum AppId {
    XXQ(3);

    private final int id;

    AppId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
