/*
 * Wraps the MomentsApiService endpoints for like lists, reward lists, voice subtitles, topic info
 * and topic fun lists. Each method gets the service from ApiServiceManager, puts its arguments
 * into a RequestParam builder, sends the built request body to the matching endpoint, and applies
 * RxSchedulers.ioToMain() to the returned Flowable. The methods share no state, and each call
 * stands alone.
 */
package com.ixrovio.moments.data.api

import com.ixrovio.basemoments.data.response.FunList
import com.ixrovio.moments.data.response.RewardLikesList
import com.ixrovio.moments.data.response.TopicSimpleInfo
import com.ixrovio.moments.data.response.VoiceSubtitleResponseDo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam

import io.reactivex.Flowable

import java.util.ArrayList

object MomentsApi {

    /**
     * 获取点赞列表
     */
    fun fetchLikeList(
        funId: String,
        cursor: String,
        size: Int
    ): Flowable<ResponseResult<RewardLikesList>> {
        // The service is obtained again on each call, not cached in this object. The body carries
        // funId, cursor and size under those exact key names.
        val service = ApiServiceManager.getInstance().obtainService(MomentsApiService::class.java)
        return service.getLikeList(
            RequestParam.paramBuilder()
                .putParam("funId", funId)
                .putParam("cursor", cursor)
                .putParam("size", size)
                .build().requestBody
        )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取语音弹幕
     */
    fun fetchVoiceSubtitle(): Flowable<ResponseResult<ArrayList<VoiceSubtitleResponseDo>>> {
        val service = ApiServiceManager.getInstance().obtainService(MomentsApiService::class.java)
        // No parameters are added, so the body is built from an empty parameter set.
        return service.getVoiceSubtitle(
            RequestParam.paramBuilder()
                .build().requestBody
        )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取打赏列表
     */
    fun fetchRewardList(
        funId: String,
        cursor: String,
        size: Int
    ): Flowable<ResponseResult<RewardLikesList>> {
        // Takes the same parameters and returns the same response type as fetchLikeList, but posts
        // to the reward list endpoint.
        val service = ApiServiceManager.getInstance().obtainService(MomentsApiService::class.java)
        return service.getRewardList(
            RequestParam.paramBuilder()
                .putParam("funId", funId)
                .putParam("cursor", cursor)
                .putParam("size", size)
                .build().requestBody
        ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取话题信息
     */
    fun fetchTopicInfo(
        topicId:Long
    ): Flowable<ResponseResult<TopicSimpleInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(MomentsApiService::class.java)
        // topicId is sent as a Long under the key topicId.
        return service.getTopicInfo(
            RequestParam.paramBuilder()
                .putParam("topicId", topicId)
                .build().requestBody
        ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取趣事列表
     */
    fun fetchTopicFunList(
        topicId:Long,
        cursor:String,
        size:Int
    ): Flowable<ResponseResult<FunList>> {
        val service = ApiServiceManager.getInstance().obtainService(MomentsApiService::class.java)
        // topicId, cursor and size are passed unchanged from the caller. Unlike the other methods,
        // the payload type is FunList from the basemoments package.
        return service.getTopicFunList(
            RequestParam.paramBuilder()
                .putParam("topicId", topicId)
                .putParam("cursor", cursor)
                .putParam("size", size)
                .build().requestBody
        ).compose(RxSchedulers.ioToMain())
    }

}
