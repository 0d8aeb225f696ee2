/*
 * Callback fired when drawing on the doodle view starts and ends.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle

interface DoodleViewListener {
    /**
     * 开始绘制
     */
    fun onDrawStart()

    /**
     * 绘制结束
     */
    fun onDrawEnd()
}
