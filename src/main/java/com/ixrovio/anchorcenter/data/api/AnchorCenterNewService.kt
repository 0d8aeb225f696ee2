package com.ixrovio.anchorcenter.data.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 开播中心新接口
 */
@Host("https://gateway.liveapp.example")
@ApplicationId("com.example.liveapp")
interface AnchorCenterNewService {


    /**
     * 取消录播
     */
    @POST("live/video/playback/cancel")
    fun cancelVideoPlayback(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}
