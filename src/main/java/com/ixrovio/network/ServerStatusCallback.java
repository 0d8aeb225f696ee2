package com.ixrovio.network;

/**
 * 登录被擢事件
 */
public interface ServerStatusCallback {
    /**
     * 登录事件回调
     * code=1 被擢
     */
    void onLoginEvent(LoginEvent event);
}
