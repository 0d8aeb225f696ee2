/*
 * Callback contract for multi-link game end, gift panel visibility and joining as a spectator.
 */
package com.ixrovio.live.liveroom.common

interface MultiLinkGameObserver {

    /**
     * 游戏结束回调
     */
    fun onGameEnd(fromType: String)

    /**
     * 送礼面板显示状态回调
     */
    fun onGiftPanel(visible: Boolean)

    /**
     * 加入观众回调
     */
    fun onJoinSpectator()
}
