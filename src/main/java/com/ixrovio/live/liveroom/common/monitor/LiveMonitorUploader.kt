/*
 * Sends each parameter map as a heartbeat, using the audience heartbeat for the LIVE type and the
 * anchor heartbeat otherwise. It sends only when a room id is set and LiveRepository reports the
 * live as active. The request runs through RxSchedulers, and its result is only logged. Any
 * exception thrown while building or subscribing is caught and printed.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.text.TextUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNewService
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer
import android.util.Log

/** Sends monitor data to cloud
 */
@Suppress("CheckResult")
internal class LiveMonitorUploader : Consumer<Map<String, Any>> {

    override fun accept(t: Map<String, Any>) {
        try {
            if (!TextUtils.isEmpty(LiveMonitor.roomId)  && LiveRepository.instance.isLiveActive()) {
                // A LIVE heartbeat without a live id is dropped for this tick, while non-live
                // types are sent without one.
                if (TextUtils.isEmpty(LiveMonitor.liveId) && LiveMonitor.type == LiveMonitor.Type.LIVE) return
                // This flag is shared with LiveMonitorLogConsumer, so whichever of the two runs
                // first logs the start.
                if (!LiveMonitor.started) {
                    LiveMonitor.started = true
                    LogUtil.i("[LiveRoom][Live***Monitor] start2(roomId:${LiveMonitor.roomId})")
                }

                val it = if (LiveMonitor.type == LiveMonitor.Type.LIVE) {
                    // The map goes into the request body through RequestParam's builder.
                    LiveMonitor.let { ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java).sendAudienceHeartbeat(RequestParam.paramBuilder().putParam(t).build().requestBody) }

                } else {
                    LiveMonitor.let { ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java).sendAnchorHeartbeat(RequestParam.paramBuilder().putParam(t).build().requestBody) }
                }
                it.compose(RxSchedulers.applySchedulers())
                    .subscribeWith(object : XxqResultSubscriber<Unit>() {
                        // Both handlers call super first, so XxqResultSubscriber's own handling
                        // still runs.
                        override fun reportError(reason: String) {
                            super.reportError(reason)
                            Log.e("LiveMonitor", "onNotSuccesses $reason")
                        }

                        override fun onSuccess(responseResult: ResponseResult<Unit>) {
                            super.onSuccess(responseResult)
                            Log.e("LiveMonitor", "onSuccess")
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
