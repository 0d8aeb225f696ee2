/*
 * Stores the app key and default scheme and creates notification channels at startup. The handler
 * setters write to DefaultPushHelper, which reads both the handler and defaultScheme when a push
 * is handled.
 */
package com.velvatra.pushservice

import com.elralix.notification.OnPatchListener
import com.elralix.notification.YppNotificationManager
import com.velvatra.pushservice.helper.DefaultPushHelper
import com.velvatra.pushservice.interfaces.INotificationHandler

object PushSdk {
    var pushAppKey: String = ""
    var defaultScheme: String? = null


    @JvmStatic
    fun init(pushAppKey: String, defaultScheme: String, offlineChannels: List<Int>?) {
        PushSdk.defaultScheme = defaultScheme
        PushSdk.pushAppKey = pushAppKey

        //创建默认通道
        YppNotificationManager.createChannelById(3)
        if (offlineChannels != null && offlineChannels.isNotEmpty()) {
            YppNotificationManager.createChannels(offlineChannels)
        }
    }

    @JvmStatic
    fun setNotificationHandler(notificationHandler: INotificationHandler?) {
        DefaultPushHelper.notificationHandler = notificationHandler
    }

    @JvmStatic
    fun clearNotificationHandler() {
        DefaultPushHelper.notificationHandler = null
    }

    /**
     * channelCallback must be assigned before isChannelEnabled runs, otherwise the lateinit access
     * throws UninitializedPropertyAccessException.
     */
    internal class ChannelPatchListener : OnPatchListener {
        lateinit var channelCallback: (channelId: Int) -> Boolean

        override fun isChannelEnabled(channelIdentifier: Int): Boolean {
            return channelCallback(channelIdentifier)
        }

    }
}
