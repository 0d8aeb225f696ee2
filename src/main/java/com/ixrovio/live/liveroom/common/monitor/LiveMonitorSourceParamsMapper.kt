/*
 * Runs the caller's block on LiveMonitor, then builds the upload map for the current type: live
 * maps get a source entry and other types get the shared parameters.
 */
package com.ixrovio.live.liveroom.common.monitor

import com.ixrovio.live.liveroom.common.LiveRepository
import io.reactivex.functions.Function

internal class LiveMonitorSourceParamsMapper(private val block: LiveMonitor.() -> Unit) : Function<Long, Map<String, Any>> {

    override fun apply(t: Long) = with(LiveMonitor) {
        // The block runs first, so any values it sets already appear in this tick's map.
        LiveMonitor.block()
        if (type == LiveMonitor.Type.LIVE) {
            (baseParams ?: mutableMapOf()) + commonParams + uploadParams + liveParams + ("source" to LiveRepository.instance.source)
        } else {
            (baseParams ?: mutableMapOf()) + commonParams + uploadParams + sharedParams + nonLiveParams
        }
    }

}
