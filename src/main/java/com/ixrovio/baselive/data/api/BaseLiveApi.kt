/*
 * Wraps the live-room endpoints of BaseLiveApiService as Flowables. Each call fetches the service
 * from ApiServiceManager, passes its arguments on, and composes RxSchedulers.ioToMain onto the
 * returned stream.
 */
package com.ixrovio.baselive.data.api

import com.ixrovio.baselive.localangle.LocalRoomUserInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam

import io.reactivex.Flowable

object BaseLiveApi {

    /**
     * Builds the request body with the keys liveRoomId, type and customContent, and hands
     * customMsg to putParam unchanged even when it is null.
     */
    fun sendCustomMessage(liveRoomId: String, type: Int, customMsg: String?): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(BaseLiveApiService::class.java)
                .sendCustomMessage(RequestParam.paramBuilder()
                        .putParam("liveRoomId", liveRoomId)
                        .putParam("type", type)
                        .putParam("customContent", customMsg)
                        .build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * The room id goes out as a query parameter, not in a body.
     */
    fun fetchRoomPendant(liveRoomId: String): Flowable<ResponseResult<LocalRoomUserInfo>> {
        return ApiServiceManager.getInstance().obtainService(BaseLiveApiService::class.java)
                .fetchRoomPendant(liveRoomId)
                .compose(RxSchedulers.ioToMain())
    }
}
