package com.velvatra.android.xbox.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.xbox.api.model.RealUidModel
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 *
 * des: 小盒 - API
 */

@Host("https://gateway.example")
interface  XBoxApi {

    /**
     * 获取游戏详情
     */
    @POST("/social/play/game/game/detail")
    fun getGameDetail(@Body body: RequestBody): Flowable<ResponseResult<Map<String, Any>>>


    /**
     * 退出房间游戏
     */
    @POST("social/play/game/exit/game")
    fun exitGame(): Flowable<ResponseResult<Boolean>>


    /**
     * 查询真实uid
     */
    @POST("game/center/mobile/sud/virtually/queryRealUser")
    fun queryRealUser(@Body body: RequestBody): Flowable<ResponseResult<RealUidModel>>

    /**
     * 切换队长
     */
    @POST("/social/play/game/change/captain")
    fun changeCaptain(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 上报上下文信息
     */
    @POST("/game/center/mobile/report/exception/context")
    fun reportException(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

}
