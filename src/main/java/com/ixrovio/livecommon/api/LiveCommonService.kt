/*
 * Declares the POST endpoints that LiveCommonApi calls, binding each one to a path on the host
 * given by the Host annotation. Every method takes a prebuilt RequestBody and returns a Flowable
 * of ResponseResult wrapping the payload type. The first three methods take a non-null body, and
 * the rest declare RequestBody?, but LiveCommonApi always passes a built body. Some paths start
 * with a slash and some do not. In Retrofit, a leading slash resolves from the host root, while a
 * relative path resolves against the base URL's path, so a change to the base path affects only
 * the relative ones.
 */
package com.ixrovio.livecommon.api

import com.ixrovio.baselive.data.bean.GamePropUseResultDTO
import com.ixrovio.baselive.data.bean.VoiceSceneResConfig
import com.ixrovio.livecommon.entity.GameUserDressUpVO
import com.ixrovio.livecommon.entity.UserGamePropInfoDTO
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://gateway.app.example")
interface LiveCommonService {

    /**
     * 查询语音房场景资源
     */
    @POST("live/voice/scene/resource/config")
    fun getVoiceSceneResConfig(
        @Body body: RequestBody
    ): Flowable<ResponseResult<VoiceSceneResConfig>>

    /**
     * 关注弹窗频率检查
     */
    @POST("/live/interact/guide/follow/guide/frequency")
    fun checkFollowGuideFrequency(
        @Body body: RequestBody
    ): Flowable<ResponseResult<Boolean>>

    /**
     * 查询关注状态
     */
    @POST("/user/relation/isFollow")
    fun queryFollowStatus(
        @Body body: RequestBody
    ): Flowable<ResponseResult<Map<String, Boolean>>>


    /**
     * 上报游戏状态
     */
    @POST("game/center/mobile/report/sud/common/state")
    fun reportGameState(
        @Body body: RequestBody?
    ): Flowable<ResponseResult<Boolean>>

    /**
     * 查询用户游戏装扮
     */
    @POST("/game/user/dressup/query")
    fun getUserDressUp(
        @Body body: RequestBody?
    ): Flowable<ResponseResult<GameUserDressUpVO>>

    /**
     * 查询用户游戏道具列表
     */
    @POST("game/props/list")
    fun getUserGameProps(
        @Body body: RequestBody?
    ): Flowable<ResponseResult<UserGamePropInfoDTO>>

    /**
     * 使用游戏道具
     */
    @POST("game/props/use")
    fun useGameProp(
        @Body body: RequestBody?
    ): Flowable<ResponseResult<GamePropUseResultDTO>>

    /**
     * 投降
     */
    @POST("/game/center/surrender/game")
    fun surrenderGame(
        @Body body: RequestBody?
    ): Flowable<ResponseResult<Boolean>>
}
