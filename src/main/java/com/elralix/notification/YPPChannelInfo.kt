/*
 * Describes one notification channel by integer id, name and importance, with a changeable group.
 */
package com.elralix.notification

class YPPChannelInfo(val channelId: Int, val channelName: String, val importance: Int) {

    var groupId: String = "notifycation_group"
    var groupName: String = "精选通知"
}
