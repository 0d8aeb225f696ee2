/*
 * Wraps each XBoxApi endpoint in a call that builds the request body from its arguments and gets
 * the Retrofit service from ApiServiceManager. It then maps each ResponseResult to its payload
 * type through ResponseFunc and applies the RxSchedulers.ioToMain transformer. The object keeps no
 * state of its own.
 */
package com.velvatra.android.xbox.api

import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.android.xbox.api.model.RealUidModel
import com.velvatra.android.xbox.report.GameExceptionReportData
import io.reactivex.Flowable
import kotlin.jvm.JvmOverloads

/**
 *
 * des: 游戏大厅 - Api
 */
object XBoxApiService {
    /**
     * Refers to this same singleton object and adds no separate state.
     */
    val instance: XBoxApiService = this

    /**
     * 获取游戏详情
     */
    @JvmOverloads
    fun getGameDetail(
        gameId: String,
        roomId: String,
        launcherUid: String,
        dataJson: String? = null
    ): Flowable<Map<String, Any>> {
        // gameId, roomId and launcherUid are always put; the builder is not built yet, so ext can
        // still be added.
        val requestParam =
            RequestParam.paramBuilder()
                .putParam("gameId", gameId)
                .putParam("roomId", roomId)
                .putParam("launcherUid", launcherUid)
        // ext is put only when dataJson is non-null and non-empty, so null or "" leaves the key
        // out entirely.
        if (dataJson != null && dataJson.isNotEmpty()) {
            requestParam.putParam("ext", dataJson);
        }
        // The !! makes a null requestBody throw NullPointerException here, before the Flowable is
        // returned.
        return ApiServiceManager.getInstance().obtainService(XBoxApi::class.java)
            .getGameDetail(
                requestParam.build().requestBody!!
            )
            .map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
    }


    /**
     * 退出房间游戏
     */
    fun exitGame(): Flowable<Boolean> {
        // This request has no body; the result is mapped to the Boolean payload of the response.
        return ApiServiceManager.getInstance().obtainService(XBoxApi::class.java)
            .exitGame()
            .map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())

    }

    /**
     * 查询真实用户uid
     */
    fun queryRealUser(uidJson:String?): Flowable<RealUidModel> {
        // A null uidJson is sent as "", so the uidJson key is always present in the request.
        var request : RequestParam =
            RequestParam.paramBuilder()
                .putParam("uidJson", uidJson?:"")
                .build()
        return ApiServiceManager.getInstance().obtainService(XBoxApi::class.java)
            .queryRealUser(request.requestBody!!)
            .map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 切换队长
     */
    fun changeCaptain(param: Map<String, Any?>): Flowable<Boolean> {
        // The whole param map, null values included, is passed to the builder as given.
        return ApiServiceManager.getInstance().obtainService(XBoxApi::class.java)
            .changeCaptain(RequestParam.paramBuilder().putParam(param).build().requestBody!!)
            .map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 上报上下文信息
     */
    fun reportException(reportData: GameExceptionReportData): Flowable<Boolean> {
        // The six report fields are put one by one into a single request body, and the Boolean
        // payload is returned.
        return ApiServiceManager.getInstance().obtainService(XBoxApi::class.java)
            .reportException(
                RequestParam.paramBuilder()
                    .putParam("occurredAt", reportData.occurredAt)
                    .putParam("networkInfo", reportData.networkInfo)
                    .putParam("runtimeInfo", reportData.runtimeInfo)
                    .putParam("gameInfo", reportData.gameInfo)
                    .putParam("webContainerInfo", reportData.webContainerInfo)
                    .putParam("sceneInfo", reportData.sceneInfo)
                    .build().requestBody!!
            )
            .map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
    }
}
