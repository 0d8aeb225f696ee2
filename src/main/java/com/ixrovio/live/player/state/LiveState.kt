package com.ixrovio.live.player.state

/**
 * 播放器状态接口定义
 */
interface LiveState {
}
