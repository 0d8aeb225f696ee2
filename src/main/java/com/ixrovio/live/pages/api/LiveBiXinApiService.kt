package com.ixrovio.live.pages.api

import com.ixrovio.lux.live.data.LiveBannerInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * This interface names yet another host, separate from the two Bixin services.
 */
@ApplicationId(value = "com.mivomex.xiaoyuzhou")
@Host(value = "https://api.voiceapp.example")
interface LiveBiXinApiService {
    /**
     * Banner列表
     */
    @GET(value = "/banner/list/{categoryId}")
    fun getBannerList(@Path(value = "categoryId") categoryId: Int?): Flowable<ResponseResult<MutableList<LiveBannerInfo>>>
}
