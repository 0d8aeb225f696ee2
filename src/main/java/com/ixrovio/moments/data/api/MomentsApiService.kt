/*
 * Declares the POST endpoints called by MomentsApi, with Host and ApplicationId annotations on the
 * interface. Each method takes an already built RequestBody and returns a Flowable of
 * ResponseResult that wraps its typed payload.
 */
package com.ixrovio.moments.data.api

import com.ixrovio.basemoments.data.response.FunList
import com.ixrovio.moments.data.response.RewardLikesList
import com.ixrovio.moments.data.response.TopicSimpleInfo
import com.ixrovio.moments.data.response.VoiceSubtitleResponseDo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.moments.example")
@ApplicationId("YOUR_APPLICATION_ID")
interface MomentsApiService {

    /**
     * Like lists and reward lists share the RewardLikesList response type.
     */
    @POST("/fun/like/list")
    fun getLikeList(@Body body: RequestBody): Flowable<ResponseResult<RewardLikesList>>

    /**
     * The only endpoint whose payload is a list rather than a single object.
     */
    @POST("/fun/voice/subtitle")
    fun getVoiceSubtitle(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<VoiceSubtitleResponseDo>>>

    @POST("/fun/reward/list")
    fun getRewardList(@Body body: RequestBody): Flowable<ResponseResult<RewardLikesList>>

    @POST("/fun/topic/gather")
    fun getTopicInfo(@Body body: RequestBody): Flowable<ResponseResult<TopicSimpleInfo>>

    /**
     * Shares the /fun/topic/gather path with getTopicInfo and adds /list.
     */
    @POST("/fun/topic/gather/list")
    fun getTopicFunList(@Body body: RequestBody): Flowable<ResponseResult<FunList>>

}
