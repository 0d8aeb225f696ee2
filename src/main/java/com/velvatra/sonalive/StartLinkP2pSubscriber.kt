/*
 * Subscribes to the Boolean result of a p2p link call and reports an RTC state through SonaApi
 * when the call fails. onSuccess reports only when the value is false. onError runs the base
 * handler and then always reports. Both reports use the rtcCrossRoomId and rtcRoomId of the
 * LinkContentData given at construction, with state 0, and are subscribed without handling their
 * outcome.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.util.log.LogUtil

/**
 * p2p 接口出错或返回 false 时上报 RTC 状态
 */
class StartLinkP2pSubscriber(private val linkData: LinkContentData): ApiSubscriber<Boolean>() {

    override fun onSuccess(t: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 10708, 0).isSupported) {
            return
        }
        AppMethodBeat.i(83952);
        LogUtil.i("TRTCBarrierPkAudioLink p2p onSuccess $t")

        // A null result is not false, so it sends no report.
        if (t == false) {
            SonaApi.reportRtcState(
                linkData.rtcCrossRoomId, linkData.rtcRoomId,
                0, "p2p 接口调用失败 false"
            ).subscribe()
        }
        AppMethodBeat.o(83952);
    }

    override fun onError(t: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 10708, 1).isSupported) {
            return
        }
        AppMethodBeat.i(83954);
        super.onError(t)
        LogUtil.i("TRTCBarrierPkAudioLink p2p onError")

        SonaApi.reportRtcState(
            linkData.rtcCrossRoomId, linkData.rtcRoomId,
            0, "p2p 接口调用失败"
        ).subscribe()
        AppMethodBeat.o(83954);
    }
}
