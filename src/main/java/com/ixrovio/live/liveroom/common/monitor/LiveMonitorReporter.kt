/*
 * Stores each merged map as LiveMonitor.cloudParams, then asks the Soraka performance monitor, if
 * one is present, to take a sample.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.util.Log
import com.bx.soraka.Soraka
import io.reactivex.functions.Consumer

internal object LiveMonitorReporter : Consumer<Map<String, Any>> {

    override fun accept(t: Map<String, Any>) {
        Log.i("LiveMonitor Cloud dis2", t.toString())
        LiveMonitor.cloudParams = t
        Soraka.instance.performanceDataMonitor?.triggerSample()
    }

}
