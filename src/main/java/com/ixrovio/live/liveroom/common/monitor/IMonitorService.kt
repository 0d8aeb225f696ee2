/*
 * Contract for monitoring: resolve keyed values, report parameter maps, and flush.
 */
package com.ixrovio.live.liveroom.common.monitor

interface IMonitorService {

    fun resolveValue(key: String?): String?

    fun flush()

    fun report(param: Map<String, String>)
}
