/*
 * Keeps pending bubbles in a priority queue and tracks the one on screen. enqueue adds a bubble
 * unless its type is already showing or queued. queryNext hands the highest-priority item to the
 * caller's callback, and the item becomes current only if the callback returns true. Once the
 * caller sets showing, nothing more is polled until reset or clear runs after that bubble closes.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble

import com.ixrovio.baselive.LivePreference
import com.ixrovio.live.utils.TimeConvertUtil
import com.velvatra.util.log.LogUtil
import java.util.PriorityQueue

class BubbleQueueHelper {
    private val queue = PriorityQueue<BubbleItemInfo>()

    var currentItem: BubbleItemInfo? = null
    var showing = false

    fun enqueue(bubbleType: BubbleType, data: Any?) {
        // Checking both the current item and the queue keeps each type at most once across them.
        if (currentItem?.type == bubbleType || contains(bubbleType)) {
            LogUtil.e(TAG, "${bubbleType.type} inQueue failed: 重复")
            return
        }

        // The week card bubble is shown at most once a day
        if (bubbleType == BubbleType.WEEK_CARD) {
            val createTime = LivePreference.getInstance().weekCardTime
            if (TimeConvertUtil.isSameDate(createTime)) {
                LogUtil.e(TAG, "${bubbleType.type} inQueue failed WEEK_CARD isToDay")
                return;
            }
        }

        logState(bubbleType, "${bubbleType.desc} inQueue")
        queue.offer(BubbleItemInfo(bubbleType, data))
    }

    fun queryNext(success: (BubbleItemInfo) -> Boolean) {
        logState(null, "queryNext showing: $showing")
        if (showing) return

        // The item is removed even if success rejects it, so a rejected bubble is dropped, not
        // requeued.
        val item = queue.poll()
        if (item != null && success(item)) {
            logState(item.type, "queryNext success")
            currentItem = item
            showing = true
        }
    }

    /**
     * Queued items stay, so the next queryNext can poll one of them.
     */
    fun reset() {
        currentItem = null
        showing = false
    }

    fun logState(guideType: BubbleType?, msg: String) {
        LogUtil.i(TAG, "${guideType?.type ?: ""} $msg ${guideType?.desc ?: ""}")
    }

    fun contains(type: BubbleType): Boolean {
        return queue.any { it.type == type }
    }

    fun clear() {
        queue.clear()
        currentItem = null
        showing = false
    }

    class BubbleItemInfo(
        val type: BubbleType,
        val data: Any?
    ) : Comparable<BubbleItemInfo> {
        override fun compareTo(other: BubbleItemInfo): Int {
            return comparePriority(other)
        }

        // Higher priority comes first in the queue
        private fun comparePriority(other: BubbleItemInfo): Int {
            // For example, if other has priority 5 and this has 3, the result is 1, so this sorts
            // after other.
            return if (other.type.priority > this.type.priority) 1 else -1
        }
    }

    companion object {
        private const val TAG = "BBubble"
    }
}
