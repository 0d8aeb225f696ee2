/*
 * Declares the gateway endpoint that returns the WebView remote configuration as a ResponseResult
 * wrapping LocalResponse, which H5Api.loadConfig unwraps for callers.
 */
package com.velvatra.android.h5container.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.h5container.preload.data.LocalResponse
import io.reactivex.Flowable
import retrofit2.http.POST

@Host("https://gateway.liveserver.example")
interface H5GatewayXxqappService {
    /**
     * 获取远程配置
     */
    @POST("/live/h5/webview/config/get")
    fun config(): Flowable<ResponseResult<LocalResponse>>
}
