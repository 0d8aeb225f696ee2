/*
 * Builds request bodies for the live-room HTTP endpoints and returns each call as a Flowable. Each
 * method gets a service from ApiServiceManager, fills a RequestParam builder, calls one endpoint
 * and applies RxSchedulers.subToMain. The Boolean-returning methods also map through ResponseFunc
 * to unwrap the result, and nothing is sent until the caller subscribes.
 */
package com.velvatra.sonalive.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.util.RxSchedulers
import io.reactivex.Flowable

internal object SonaLiveApi {

    /**
     * Takes the same three parameters as sendMessageV2 and differs only in the endpoint it calls.
     */
    fun sendMessage(toUid: String, message: String, toSonaRoomId: String): Flowable<Boolean> {
        // The i and o calls with matching ids come in pairs around each method body.
        AppMethodBeat.i(85768)
        val service = ApiServiceManager.getInstance().obtainService(SonaLiveService::class.java)
        val request = RequestParam.paramBuilder()
            .putParam("toUid", toUid)
            .putParam("message", message)
            .putParam("toSonaRoomId", toSonaRoomId)
            .build().requestBody
        val flowable = service.sendP2pMessage(request).map(ResponseFunc()).compose(RxSchedulers.subToMain<Boolean>())
        AppMethodBeat.o(85768)
        return flowable
    }

    /**
     * Sends the fields of linkData together with the caller's state and reason, and emits the
     * server's Boolean result.
     */
    fun reportLinkState(linkData: LinkContentData, state: Int, reason: String): Flowable<Boolean> {
        AppMethodBeat.i(85776)
        val service = ApiServiceManager.getInstance().obtainService(SonaLiveService::class.java)

        // The otherRtcRoomId parameter is filled from rtcOtherRoomId.
        val request = RequestParam.paramBuilder()
            .putParam("bizId", linkData.bizId)
            .putParam("bizType", linkData.bizType)
            .putParam("rtcCrossRoomId", linkData.rtcCrossRoomId)
            .putParam("rtcRoomId", linkData.rtcRoomId)
            .putParam("uid", linkData.uid)
            .putParam("otherRtcRoomId", linkData.rtcOtherRoomId)
            .putParam("otherUid", linkData.otherUid)
            .putParam("state", state)
            .putParam("rtcRoomId", linkData.rtcRoomId)
            .putParam("reason", reason)
            .build().requestBody
        val flowable = service.reportSubscription(request).map(ResponseFunc()).compose(RxSchedulers.subToMain<Boolean>())
        AppMethodBeat.o(85776)
        return flowable
    }

    fun sendMessageV2(toUid: String, message: String, toSonaRoomId: String): Flowable<Boolean> {
        AppMethodBeat.i(85769)
        val service = ApiServiceManager.getInstance().obtainService(SonaLiveService::class.java)
        val request = RequestParam.paramBuilder()
            .putParam("toUid", toUid)
            .putParam("message", message)
            .putParam("toSonaRoomId", toSonaRoomId)
            .build().requestBody
        val flowable = service.sendP2pMessageV2(request).map(ResponseFunc()).compose(RxSchedulers.subToMain<Boolean>())
        AppMethodBeat.o(85769)
        return flowable
    }

    /**
     * Sends an empty body, so the endpoint path alone tells the server what is reported.
     */
    fun reportHevcNotSupported(): Flowable<Any?> {
        AppMethodBeat.i(85777)
        val service = ApiServiceManager.getInstance().obtainService(XxqLiveService::class.java)
        val request = RequestParam.paramBuilder().build().requestBody
        // There is no ResponseFunc map here, so subscribers receive the response wrapper rather
        // than an unwrapped value.
        val flowable = service.reportNotSupportHevc(request).compose(RxSchedulers.subToMain<Any?>())
        AppMethodBeat.o(85777)
        return flowable
    }
}
