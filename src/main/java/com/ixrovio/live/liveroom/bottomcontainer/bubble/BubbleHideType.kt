/*
 * Lists why a bottom bubble is released. fromCase maps a case number back to its constant, or to
 * null for null or unknown numbers.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble

/**
 * 底部气泡的释放原因：case 随 LiveEvent.BubbleDismissEvent 下发
 */
enum class BubbleHideType(val case: Int) {
    GIFT_CLICK(1),
    FANS_CLICK(2),
    MORE_CLICK(3),
    FansBottomPopEvent(4);

    companion object {

        @JvmStatic
        fun fromCase(case: Int?): BubbleHideType? = values().firstOrNull { it.case == case }
    }
}
