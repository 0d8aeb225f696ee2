/*
 * Retrofit interface for the gateway set by @Host: each method posts a body and yields a Flowable
 * of ResponseResult<Boolean>.
 */
package com.velvatra.android.deviceinfo.repository

import android.util.ArrayMap
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.service.example")
interface PromotionService {

    /**
     * 上传设备信息
     */
    @POST("/market/device/addDeviceInfoV2")
    fun addDeviceInfoV2(@Body body: ArrayMap<String, Any>?): Flowable<ResponseResult<Boolean>>

    /**
     * 上传启动app设备信息
     */
    @POST("market/open/addOpenInfo")
    fun addOpenInfo(@Body body: RequestBody?) : Flowable<ResponseResult<Boolean>>
}
