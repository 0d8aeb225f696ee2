/*
 * Callback for online and offline transitions of the connection.
 */
package com.velvatra.nimlib.listener;

/**
 * 云信在线状态变化
 */
public interface OnlineStatusListener {

    void onOnline();

    void onOffline();
}
