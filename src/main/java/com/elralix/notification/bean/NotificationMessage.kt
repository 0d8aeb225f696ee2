package com.elralix.notification.bean

import android.app.PendingIntent

/**
 * Plain mutable holder: every field is nullable and starts as null, so readers must handle each
 * one being absent.
 */
class NotificationMessage {
    /**
     * Target channel id which message want to show.
     */
    var channelId: String? = null

    /**
     * Notification Title.
     */
    var title: String? = null

    /**
     * Notification sub title.
     */
    var subtitle: String? = null

    /**
     * Notification content which can show in Notification content.
     */
    var content: String? = null

    /**
     * [PendingIntent] to fire (launch activity) when user tap notification.
     */
    var contentIntent: PendingIntent? = null
}
