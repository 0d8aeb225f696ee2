package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NoticeType
import java.util.LinkedList

/**
 * 公告队列中的一个元素：同一批次（batchId）的通知排在同一个元素的 queue 里
 */
class NoticeElement(
    val batchId: String?,
    val userId: String?,
    val noticeType: NoticeType?,
    val queue: LinkedList<LiveRoomNotification>
)
