/*
 * Result contract shared by plugins; AudioPluginDelegate adapts it for components.
 */
package com.velvatra.sona.plugin;

/**
 * 插件操作的结果回调：成功无数据，失败带错误码和原因
 */
public interface PluginCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
