/*
 * Logs each emitted parameter map and, the first time a room id is present, marks LiveMonitor as
 * started and logs the start.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.text.TextUtils
import android.util.Log
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer

internal class LiveMonitorLogConsumer : Consumer<Map<String, Any>> {

    override fun accept(t: Map<String, Any>) {
        try {
            // The started flag makes the start line appear only once, and LiveMonitorUploader
            // reads and sets the same flag.
            if (!TextUtils.isEmpty(LiveMonitor.roomId) && !LiveMonitor.started) {
                LiveMonitor.started = true
                LogUtil.i("[LiveRoom][Live***Monitor] start(roomId:${LiveMonitor.roomId})")
            }
            Log.i("LiveMonitor Cloud dis1", t.toString())
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
