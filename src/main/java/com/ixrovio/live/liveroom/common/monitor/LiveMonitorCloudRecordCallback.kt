/*
 * Supplies the shared LiveMonitor cloud record map as extra parameters before a record is
 * collected, and logs the map first.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.util.Log
import com.bx.soraka.monitor.IBeforeRecordCallback

class LiveMonitorCloudRecordCallback : IBeforeRecordCallback {
    override fun collectParams(): Map<String, String> {
        Log.i("LiveMonitorCloud Record", LiveMonitor.cloudRecordMap.toString())
        return LiveMonitor.cloudRecordMap
    }
}
