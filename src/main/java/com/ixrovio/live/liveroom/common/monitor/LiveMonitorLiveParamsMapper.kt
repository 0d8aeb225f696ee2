/*
 * Merges the LiveMonitor parameter sets into one map on each tick; the tick value itself is
 * ignored.
 */
package com.ixrovio.live.liveroom.common.monitor

import io.reactivex.functions.Function

internal object LiveMonitorLiveParamsMapper : Function<Long, Map<String, Any>> {

    override fun apply(t: Long) = with(LiveMonitor) {
        // Later maps win on duplicate keys, so the type-specific set overrides base, common and
        // sample values.
        if (type == LiveMonitor.Type.LIVE) {
            (baseParams ?: mutableMapOf()) + commonParams + sampleParams + liveParams
        } else {
            (baseParams ?: mutableMapOf()) + commonParams + sampleParams + nonLiveParams
        }
    }
}
