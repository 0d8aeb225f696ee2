package com.velvatra.superplayer.monitor

/**
 * com.velvatra.superplayer.monitor.IPlayerMonitorDataProvider
 */
interface IPlayerMonitorDataProvider {
    /**
     * 功能描述：获取播放器监控数据
     */
    fun getMonitorData(): String?
}
