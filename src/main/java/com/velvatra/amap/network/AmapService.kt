/*
 * Declares the two Retrofit POST endpoints that AmapApi calls, each taking a prebuilt request body
 * and returning a Flowable of ResponseResult.
 */
package com.velvatra.amap.network

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.amap.network.model.AddressInfo
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

@Host("https://api.service.example")
interface AmapService {
    @POST("/config/v1/location")
    fun fetchAddressInfo(@Body requestBody: RequestBody?): Flowable<ResponseResult<AddressInfo>>

    /**
     * The app argument fills {app} in the path. This path has no leading slash, so it resolves
     * against the base URL's path rather than the host root used by the address endpoint.
     */
    @POST("{app}/v1/location/report")
    fun reportLocation(@Path("app") app: String, @Body requestBody: RequestBody?): Flowable<ResponseResult<String>>
}
