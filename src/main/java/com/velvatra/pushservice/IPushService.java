/*
 * Push provider contract, looked up as an ARouter IProvider: start and stop, token and
 * registration id queries, clearing notifications and managing open handlers.
 */
package com.velvatra.pushservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPushService extends IProvider {
    void start();

    void stop();

    boolean isRunning();

    String getPushToken();

    String getRegistrationId();

    void clearNotifications();

    void addNotificationHandler(INotificationHandler handler);

    void removeNotificationHandler(INotificationHandler handler);
}
