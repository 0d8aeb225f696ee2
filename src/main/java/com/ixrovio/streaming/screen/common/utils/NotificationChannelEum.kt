/*
 * Holds the notification channel id, built once from the app package name.
 */
package com.ixrovio.streaming.screen.common.utils

import com.ixrovio.baselive.constant.LiveConfig

object NotificationChannelEum {
    //8.0通知权限设置
    var channelId = LiveConfig.appPackageName + ".keepAppAliveId"
}
