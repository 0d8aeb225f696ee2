package com.ixrovio.live.player.state

/**
 * 播放器状态观察接口定义
 */
interface PlayerStateObserver {

}
