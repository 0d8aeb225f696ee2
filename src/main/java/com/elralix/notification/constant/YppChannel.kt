/*
 * Fills a map from channel id to YPPChannelInfo once, when the object is first used. Ids 1 and 100
 * get the same name, id 3 gets its own, and all three use high importance.
 */
package com.elralix.notification.constant

import androidx.core.app.NotificationManagerCompat
import com.elralix.notification.YPPChannelInfo

object YppChannel {

    val channelInfos = HashMap<Int, YPPChannelInfo>()
    init {
        channelInfos[1] = YPPChannelInfo(1, "聊天消息", NotificationManagerCompat.IMPORTANCE_HIGH)

        channelInfos[100] = YPPChannelInfo(100, "聊天消息", NotificationManagerCompat.IMPORTANCE_HIGH)

        //系统通知通道
        channelInfos[3] = YPPChannelInfo(3, "系统通知", NotificationManagerCompat.IMPORTANCE_HIGH)
    }

}
