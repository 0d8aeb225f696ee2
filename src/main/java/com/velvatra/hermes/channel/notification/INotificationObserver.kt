/*
 * Contract for receiving each broadcast as a type string plus a body string.
 */
package com.velvatra.hermes.channel.notification

public interface INotificationObserver {
    /**
     * 收到广播时
     */
    fun onNotification(type: String, body: String)
}
