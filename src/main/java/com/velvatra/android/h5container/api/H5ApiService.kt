/*
 * Declares the endpoints of the H5 API host. The component endpoints post a request body and
 * return a ResponseResult wrapper, which H5Api unwraps. The four raw methods take the whole target
 * from @Url and return an untyped Flowable<Any>.
 */
package com.velvatra.android.h5container.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.h5container.preload.data.BatchComponentRequest
import com.velvatra.android.h5container.preload.data.ComponentDTO
import com.velvatra.android.h5container.preload.data.ComponentRequest
import io.reactivex.Flowable
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

@Host("https://api.appserver.example")
interface H5ApiService {
    /**
     * 批量获取组件信息
     */
    @POST("/parthenon/component/loadBatch")
    fun loadBatch(@Body batchComponentRequest: BatchComponentRequest?): Flowable<ResponseResult<List<ComponentDTO>>>

    /**
     * 获取组件信息
     */
    @POST("/parthenon/component/load")
    fun load(@Body componentRequest: ComponentRequest?): Flowable<ResponseResult<ComponentDTO>>


    @POST
    @JvmSuppressWildcards
    fun postWithHeaders(@Url url: String?, @Body body: Map<String, Any?>?, @HeaderMap headers: Map<String, String?>?): Flowable<Any>
    /**
     * H5Api calls this plain variant only when it has no header map to send.
     */
    @GET
    @JvmSuppressWildcards
    fun get(@Url url: String?): Flowable<Any>
    @POST
    @JvmSuppressWildcards
    fun post(@Url url: String?, @Body body: Map<String, Any?>?): Flowable<Any>
    @GET
    @JvmSuppressWildcards
    fun getWithHeaders(@Url url: String?, @HeaderMap headers: Map<String, String?>?): Flowable<Any>
}
