/*
 * Declares the Retrofit endpoints for banners and the followed-live pages on one host. The banner
 * GET carries its category id in the URL path, while the two POSTs take a request body. Each
 * returns its payload wrapped in ResponseResult as an RxJava Flowable.
 */
package com.ixrovio.live.pages.api

import com.ixrovio.live.pages.api.bean.res.HomeRoomInfo
import com.ixrovio.live.pages.api.bean.res.LiveNowRes
import com.ixrovio.lux.live.data.LiveBannerInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * LiveBiXinApi unwraps both concern responses with ResponseFunc but passes the banner
 * ResponseResult to callers unchanged.
 */
@ApplicationId(value = "com.mivomex.xiaoyuzhou")
@Host(value = "https://api.voiceapp.example")
interface LiveBiXinApiService {
    /**
     * Banner列表
     */
    @GET(value = "/banner/list/{categoryId}")
    fun getBannerList(@Path(value = "categoryId") categoryId: Int?): Flowable<ResponseResult<MutableList<LiveBannerInfo>>>

    /**
     * 关注的直播列表
     */
    @POST(value = "/live/concern/list")
    fun getConcernLiveList(@Body body: RequestBody): Flowable<ResponseResult<LiveNowRes>>

    /**
     * 关注页的热门直播
     */
    @POST(value = "/live/concern/rooms")
    fun getConcernRooms(@Body body: RequestBody): Flowable<ResponseResult<List<HomeRoomInfo>>>
}
