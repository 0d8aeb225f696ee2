/*
 * Keeps a priority queue of guide prompts so that only one prompt is handed out at a time. enqueue
 * and the two checked variants reject prompts in landscape and prompts whose type is already
 * queued or showing. queryNext polls the highest-priority item, records it as current and then
 * blocks further polls. The caller must call reset or clear before the next item can come out. All
 * of this state is held in the queue, currentItem and isQuerying fields.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.NoticeGuideMessage
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.util.log.LogUtil

import java.util.PriorityQueue

class BGuideQueueHelper {

    class GuideItemInfo(private val guideType: BGuideType, private val data: Any?) : Comparable<GuideItemInfo> {

        fun getData(): Any? {
            return data
        }

        fun getGuideType(): BGuideType {
            return guideType
        }

        /**
         * Yields higher guideType.priority first. For example, with priorities 3 and 1, the item
         * with 3 sees the other's 1 as not greater and returns -1, so it sorts ahead and is polled
         * first.
         */
        override fun compareTo(other: GuideItemInfo): Int {
            AppMethodBeat.i(73778)
            val priority = comparePriority(other)
            AppMethodBeat.o(73778)
            return priority
        }

        // Items with a higher priority are placed at the head of the queue
        private fun comparePriority(other: GuideItemInfo): Int {
            AppMethodBeat.i(73774)
            val priority =
                if (other.guideType.priority > this.guideType.priority) {
                    1
                } else {
                    -1
                }
            AppMethodBeat.o(73774)
            return priority
        }
    }

    /**
     * Holds items waiting to be shown. The item being shown is not in here, because it is held in
     * currentItem.
     */
    private var queue: PriorityQueue<GuideItemInfo>
    /**
     * True from a successful queryNext until reset or clear. While it is true, queryNext returns
     * without polling.
     */
    private var isQuerying: Boolean = false

    private var currentItem: GuideItemInfo? = null

    init {
        AppMethodBeat.i(73843)
        queue = PriorityQueue()
        AppMethodBeat.o(73843)
    }

    /**
     * Empties the pending queue as well as ending the current item.
     */
    fun clear() {
        AppMethodBeat.i(73826)
        queue.clear()
        currentItem = null
        isQuerying = false
        AppMethodBeat.o(73826)
    }

    private fun containsType(type: BGuideType): Boolean {
        AppMethodBeat.i(73828)
        val guideItem = queue.find {
            it.getGuideType() == type
        }
        val contains = guideItem != null
        AppMethodBeat.o(73828)
        return contains
    }

    /**
     * Unlike clear, keeps the pending items, so the next queryNext can poll them.
     */
    fun reset() {
        currentItem = null
        isQuerying = false
    }

    /**
     * 入队操作
     */
    fun enqueue(guideType: BGuideType, data: Any?, isVertical: Boolean) {
        AppMethodBeat.i(73797)
        when {
            !isVertical -> {
                logEnqueueFailure(guideType, "inQueue failed: 横屏")
            }
            // A type is a duplicate if it is the one currently shown or already waiting. The shown
            // type stays blocked until reset or clear drops currentItem.
            currentItem?.getGuideType() == guideType || containsType(guideType) -> {
                logEnqueueFailure(guideType, "inQueue failed: 重复")
            }

            else -> {
                LogUtil.i("BGuideItem", "${guideType.type} ${guideType.desc} inQueue")
                queue.offer(GuideItemInfo(guideType, data))
            }
        }
        AppMethodBeat.o(73797)
    }


    fun tryEnqueueWithLiveCheck(guideType: BGuideType, message: NoticeGuideMessage, isVertical: Boolean) {
        AppMethodBeat.i(73794)
        // Queues the prompt only when the viewer is not already a fan.
        if (!LiveRepository.instance.isFans()) {
            enqueue(guideType, message, isVertical)
        } else {
            logEnqueueFailure(guideType, "inQueue failed: check")
        }
        AppMethodBeat.o(73794)
    }

    fun tryEnqueueWithUserCheck(guideType: BGuideType, message: NoticeGuideMessage, isVertical: Boolean) {
        AppMethodBeat.i(73792)
        // Queues the prompt only when the viewer neither follows the anchor nor is the anchor.
        if (!LiveRepository.instance.isFollowingAnchor() && !LiveRepository.instance.isSelfAnchor()) {
            enqueue(guideType, message, isVertical)
        } else {
            logEnqueueFailure(guideType, "inQueue failed: check")
        }
        AppMethodBeat.o(73792)
    }

    private fun logEnqueueFailure(guideType: BGuideType, msg: String) {
        AppMethodBeat.i(73841)
        LogUtil.e("BGuideItem", "${guideType.type} $msg ${guideType.desc}")
        AppMethodBeat.o(73841)
    }

    /**
     * 取出队列中需要显示的item
     */
    fun queryNext(success: (GuideItemInfo) -> Unit) {
        AppMethodBeat.i(73811)
        // Only one item is handed out at a time. Nothing is polled until reset or clear ends the
        // current one.
        if (isQuerying) {
            AppMethodBeat.o(73811)
            return
        }
        val item = queue.poll()
        // When the queue is empty, poll returns null and no state changes, so isQuerying stays
        // false.
        if (item != null) {
            LogUtil.i("BGuideItem", "${item.getGuideType().type} ${item.getGuideType().desc} queryNext")
            currentItem = item
            isQuerying = true
            success(item)
        }
        AppMethodBeat.o(73811)
    }
}
