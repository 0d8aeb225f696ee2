/*
 * Declares Retrofit POST endpoints on the gateway host for youth mode: reading the user's
 * youth-mode config, changing the youth-mode lock, and fetching the list shown in youth mode. Each
 * call takes a RequestBody built by the caller and returns a Flowable of ResponseResult around the
 * typed payload.
 */
package com.ixrovio.basemoments.data.api

import com.ixrovio.basemoments.data.response.FunList
import com.ixrovio.basemoments.data.response.YoungUserConfig
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("YOUR_APPLICATION_ID")
@Host("https://gateway.service.example")
interface BaseMomentsApiNewService {
    //获取青少年用户配置
    @POST("/user/youth/mode/config")
    fun fetchYoungUserConfig(@Body body: RequestBody): Flowable<ResponseResult<YoungUserConfig>>

    //切换青少年用户配置
    @POST("/user/youth/mode/lock/change")
    fun changeYouthModeLock(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    //青少年模式下配置，获取相遇列表
    @POST("/fun/youth/mode/list")
    fun fetchYouthModeList(@Body body: RequestBody): Flowable<ResponseResult<FunList>>
}
