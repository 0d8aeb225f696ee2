/*
 * Applies backend compliance limits from LiveComplianceConfig. It caps the shown audience count
 * and keeps the number of text chat messages, across the incoming history and what the chat view
 * already shows, within a configured maximum.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatView
import com.ixrovio.live.liveroom.common.data.bean.LiveComplianceConfig

class LiveComplianceUtils {
    companion object {

        /**
         * 观众数超过后台配置的上限时取上限，上限为-1时不限制
         */
        fun limitAudienceCount(audienceCount: Int): Int {
            val audienceMax = (acquireService(LiveComplianceConfig::class.java)?.audienceMaxCount ?: -1).toInt()
            // Example: a max of 1000 turns 1500 into 1000, while a missing config or a max of -1
            // leaves the count unchanged.
            return if (audienceCount > audienceMax
                && audienceMax != -1
                ) {
                audienceMax
            } else {
                audienceCount
            }
        }

        /**
         * 过滤信息流文字部分
         */
        fun trimHistoryMessages(messageView: XYZChatView?, messages: MutableList<CRoomMessage>) {
            if (messageView == null || messageView.adapter == null) {
                return
            }
            val config = (acquireService(LiveComplianceConfig::class.java)?.historyMessageMaxCount ?: -1).toInt()
            // A missing config or a limit of zero or less disables trimming.
            if (config <= 0) {
                return
            }
            val messagesCurrent = messageView.adapter.data
            val countCurrent = messagesCurrent.count{ it is CRoomTextMessage}
            val countOrigin = messages.count{ it is CRoomTextMessage}
            // Trims the incoming list first, removing its earliest text message on each pass. With
            // limit 50 and 60 incoming text messages, the first 10 are removed.
            var remaining = countOrigin - config
            if (remaining > 0) {
                do {
                    val iterator = messages.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() is CRoomTextMessage) {
                            iterator.remove()
                            remaining--
                            break
                        }
                    }
                } while (remaining > 0)
            }

            // Uses the untrimmed incoming count, capped at what the view holds. With 30 shown, 60
            // incoming and limit 50, all 30 shown text messages are removed from the start of the
            // adapter.
            remaining = countCurrent + countOrigin - config
            if (remaining > 0) {
                remaining = remaining.coerceAtMost(countCurrent)
                do {
                    var size = messagesCurrent.size
                    for (i in 0 until size) {
                        if (messagesCurrent[i] is CRoomTextMessage) {
                            messageView.adapter.remove(i)
                            remaining--
                            break
                        }
                    }
                } while (remaining > 0)
            }
        }
    }
}
