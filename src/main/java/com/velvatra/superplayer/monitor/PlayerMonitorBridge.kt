package com.velvatra.superplayer.monitor

/**
 * com.velvatra.superplayer.monitor.PlayerMonitorBridge
 */
interface PlayerMonitorBridge {
}
