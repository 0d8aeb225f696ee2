/*
 * Wraps one integer state, and all three query methods answer state == 1.
 */
package com.ixrovio.live.liveroom.common.data.bean

/**
 * 贵族弹幕开关状态：0 关闭，1 开启（发送贵族弹幕），2 次数用完后被关闭
 */
class NobleBarrageState(var state: Int = 0) {

    /**
     * Maps true to 1 and false to 0, never to 2.
     */
    constructor(open: Boolean) : this(if (open) 1 else 0)

    fun isOpen(): Boolean = state == 1

    fun isEnabled(): Boolean = isOpen()

    fun isUsingBarrage(): Boolean = isOpen()
}
