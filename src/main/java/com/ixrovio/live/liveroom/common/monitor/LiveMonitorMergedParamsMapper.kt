/*
 * Runs the caller's block against LiveMonitor on each tick, then merges the local base, local and
 * shared parameters, with later keys winning.
 */
package com.ixrovio.live.liveroom.common.monitor

import io.reactivex.functions.Function

class LiveMonitorMergedParamsMapper(private val block: LiveMonitor.() -> Unit) : Function<Long, Map<String, Any>> {
    override fun apply(t: Long): Map<String, Any> {
        LiveMonitor.block()
        return (LiveMonitor.localBaseParams ?: mutableMapOf()) + LiveMonitor.localParams + LiveMonitor.sharedParams
    }
}
