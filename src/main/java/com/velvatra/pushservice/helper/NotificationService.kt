package com.velvatra.pushservice.helper

import com.velvatra.pushservice.interfaces.INotificationService

/**
 * Exposes a singleton implementing INotificationService without overriding any members here.
 */
object NotificationService : INotificationService
