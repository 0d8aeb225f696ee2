/*
 * Connection callbacks. onMessage is annotated to arrive on a worker thread, so any UI work must
 * be posted elsewhere.
 */
package com.velvatra.sona.plugin.observer;

import androidx.annotation.WorkerThread;

import com.velvatra.sona.plugin.entity.MessageEntity;

public interface ConnectPluginObserver extends PluginObserver {
    @WorkerThread
    void onMessage(MessageEntity message);

    void onError(int error);

    void onConnected();

    void onDisconnect();
}
