/*
 * Callback that receives the content of a notification the user opened.
 */
package com.velvatra.pushservice;

public interface INotificationHandler {
    void onNotificationOpened(String content);
}
