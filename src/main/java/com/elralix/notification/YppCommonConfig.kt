/*
 * Holds process-wide notification settings and forwards channel-enabled queries to the installed
 * patch listener.
 */
package com.elralix.notification

object YppCommonConfig {

    var patchListener: OnPatchListener? = null

    var groupId: String = "notifycation_group"

    var fallbackName: String? = null

    /**
     * 是否启动系统渠道
     */
    fun isChannelEnabled(channelId: Int): Boolean {
        // With no listener installed, every channel reports disabled.
        return patchListener?.isChannelEnabled(channelId) ?: false
    }
}
