/*
 * Marker type that lets NotificationManager store actions of any payload type.
 */
package com.velvatra.hermes.adapter.notification

interface INotificationAction
