/*
 * Holds test and UAT gateway base URLs, each built by joining a scheme, an environment prefix and
 * a host.
 */
package com.velvatra.superplayer.monitor

/**
 * com.velvatra.superplayer.monitor.PlayerMonitorConfig
 */
object PlayerMonitorConfig {
    private val testBaseUrl = "https://" + "test-" + "gateway.example"
    private val uatBaseUrl = "https://" + "uat-" + "gateway.example"


}
