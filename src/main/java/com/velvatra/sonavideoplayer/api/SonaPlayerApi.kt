/*
 * Builds a SUB state report from a link's room and user ids plus a state code and reason, and
 * posts it through SonaPlayerService. The reply comes back as a Flowable<Boolean> scheduled by
 * RxSchedulers.subToMain.
 */
package com.velvatra.sonavideoplayer.api

import com.elralix.net.ApiServiceManager
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.util.RxSchedulers
import io.reactivex.Flowable

object SonaPlayerApi {

    /**
     * 上传 SUB 事件上报
     * reason - 原因
     */
    fun reportSubState(linkData: LinkContentData, state: Int, reason: String): Flowable<Boolean> {
        val service = ApiServiceManager.getInstance().obtainService(SonaPlayerService::class.java)
        // Each field goes out under the key shown, so rtcOtherRoomId is sent as otherRtcRoomId.
        val param = RequestParam.paramBuilder()
                .putParam("bizId", linkData.bizId)
                .putParam("bizType", linkData.bizType)
                .putParam("rtcCrossRoomId", linkData.rtcCrossRoomId)
                .putParam("rtcRoomId", linkData.rtcRoomId)
                .putParam("uid", linkData.uid)
                .putParam("otherRtcRoomId", linkData.rtcOtherRoomId)
                .putParam("otherUid", linkData.otherUid)
                .putParam("state", state)
                .putParam("rtcRoomId", linkData.rtcRoomId)
                .putParam("reason",reason)
                .build()
        // Nothing is sent until the Flowable is subscribed; ResponseFunc turns the ResponseResult
        // into the Boolean callers receive.
        return service.postSubReport(param.requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.subToMain<Boolean>())
    }

}
