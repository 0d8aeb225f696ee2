/*
 * Declares the Retrofit endpoints the streaming side calls. They cover room creation,
 * confirmation, stop and status, scheduled rounds, audio/video link matching with its blacklist
 * and privacy settings, background music, doodle and tooth games, assistant settings and
 * configuration lookups. Each call returns an RxJava Flowable of ResponseResult wrapping the typed
 * payload, and the request goes out only when the Flowable is subscribed. Most POST calls take a
 * RequestBody built by the caller, so the JSON shape of each request is set where the call is
 * made, not here.
 */
package com.ixrovio.streaming.data.api

import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import com.ixrovio.streaming.data.bean.AVLinkBlackPageResult
import com.ixrovio.streaming.data.bean.AVLinkPrivacySetting
import com.ixrovio.streaming.data.bean.AVLinkRecommend
import com.ixrovio.streaming.data.bean.Ambient
import com.ixrovio.streaming.data.bean.AuthorInfo
import com.ixrovio.streaming.data.bean.BackMusic
import com.ixrovio.streaming.data.bean.BackMusicResp
import com.ixrovio.streaming.data.bean.CustomerServiceInfo
import com.ixrovio.streaming.data.bean.DoodleChanceInfo
import com.ixrovio.streaming.data.bean.DoodleSponsorInfo
import com.ixrovio.streaming.data.bean.LicenseInfo
import com.ixrovio.streaming.data.bean.MessageReadConfigRootBean
import com.ixrovio.streaming.data.bean.PromoteResponse
import com.ixrovio.streaming.data.bean.QualityChoice
import com.ixrovio.streaming.data.bean.RoundPreviewInfo
import com.ixrovio.streaming.data.bean.StreamEndInfo
import com.ixrovio.streaming.data.bean.ToothChoose
import com.ixrovio.streaming.data.bean.ToothState
import com.ixrovio.streaming.room.previewcontainer.upscore.UpScoreGiftList
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@Host("https://api.streaming.example")
@ApplicationId("com.example.streaming")
interface StreamApiService {
    /**
     * 获取直播场次预览信息
     */
    @POST("/live/round/preview/info")
    fun getRoundPreviewInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<RoundPreviewInfo>>

    /**
     * 预约直播
     */
    @POST("/live/round/ready")
    fun roundReady(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 取消预约
     */
    @POST("/live/round/ready/cancel")
    fun cancelRoundReady(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * This is a GET with no query or body, and the service details come back as one
     * CustomerServiceInfo.
     */
    @GET("/dock/online/service")
    fun getOnlineCustomerService(): Flowable<ResponseResult<CustomerServiceInfo>>

    /**
     * 获取赞助列表
     */
    @POST("/draw/sponsor/list")
    fun getDoodleSponsorList(@Body requestBody: RequestBody): Flowable<ResponseResult<ArrayList<DoodleSponsorInfo>>>

    /**
     * categoryId goes into the URL path rather than a body, so each category is requested at its
     * own URL.
     */
    @GET("/categories/promote/rule/{categoryId}")
    fun getPromoteRule(@Path("categoryId") categoryId: Long): Flowable<ResponseResult<PromoteResponse>>

    @POST("/categories/stop/prompt/{promoteId}")
    fun stopPromotePrompt(@Path("promoteId") promoteId: Long): Flowable<ResponseResult<Boolean>>

    /**
     * 创建房间
     */
    @POST("/live/v2/room/create")
    fun createRoom(@Body requestBody: RequestBody): Flowable<ResponseResult<StreamRoomInfo>>

    /**
     * The interface fixes neither the media type nor the fields of this RequestBody, so callers
     * must match what the server expects.
     */
    @POST("/draw/rule/anchor")
    fun getDoodleChanceInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<DoodleChanceInfo>>

    /**
     * This returns the same StreamRoomInfo type as createRoom and recreateRoom, so one handler can
     * consume the result of any of the three.
     */
    @POST("/live/round/confirm")
    fun confirmRoom(@Body body: RequestBody): Flowable<ResponseResult<StreamRoomInfo>>

    /**
     * This shares StreamEndInfo with getStreamEndInfo, so the end-of-stream summary can come
     * either from stopping or from a later query.
     */
    @POST("/live/v2/room/stop")
    fun stopRoom(@Body body: RequestBody): Flowable<ResponseResult<StreamEndInfo>>

    @POST("/live/round/recreate")
    fun recreateRoom(@Body body: RequestBody): Flowable<ResponseResult<StreamRoomInfo>>

    @GET("/material/ambient")
    fun getAmbientList(): Flowable<ResponseResult<List<Ambient>>>

    /**
     * The result is typed ResponseResult<Any>, so only the envelope is typed and the data part is
     * not mapped to a specific class.
     */
    @POST("/trade/reward/msg/monitor")
    fun monitorRewardMessage(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Unlike most paths here, this one has no leading slash. Retrofit resolves it under the base
     * URL's path, while leading-slash paths start at the host root, so the two forms differ
     * whenever the base URL carries a path.
     */
    @POST("live/facelink/backlist")
    fun getAVLinkBlackList(@Body requestBody: RequestBody): Flowable<ResponseResult<AVLinkBlackPageResult>>

    @POST("live/facelink/backlist/put")
    fun addToBlackList(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("live/facelink/backlist/remove")
    fun removeFromBlackList(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * This returns a List, where the other list endpoints return ArrayList; both are decoded from
     * a JSON array.
     */
    @POST("/live/facelink/recommend/list")
    fun getAVLinkRecommendList(@Body requestBody: RequestBody): Flowable<ResponseResult<List<AVLinkRecommend>>>

    @POST("/live/facelink/privacy/get")
    fun getAVLinkPrivacySetting(@Body requestBody: RequestBody): Flowable<ResponseResult<AVLinkPrivacySetting>>

    @POST("/live/facelink/privacy/set")
    fun setAVLinkPrivacy(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * This call and setAVLinkAvailable below form a pair, and each takes its own body and returns
     * a Boolean.
     */
    @POST("/live/facelink/set/unavailable")
    fun setAVLinkUnavailable(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/live/facelink/set/available")
    fun setAVLinkAvailable(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/live/facelink/matching/cancel")
    fun cancelAVLinkMatching(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Saving returns Any, so the saved settings are not echoed back as a typed object; they are
     * read back through the bodiless getAssistantSetting.
     */
    @POST("/live/assistant/setting/save")
    fun saveAssistantSetting(@Body requestBody: RequestBody): Flowable<ResponseResult<Any>>

    @POST("/live/round/end")
    fun endRound(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * This is a bodiless POST like stopPromotePrompt, so the gift list depends on nothing the
     * caller passes.
     */
    @POST("/trade/module/upgrade/query")
    fun queryUpScoreGiftList(): Flowable<ResponseResult<ArrayList<UpScoreGiftList>>>

    /**
     * There are two getAssistantSetting overloads. This bodiless one returns the full
     * MessageReadConfigRootBean, while the one at the end takes a body and returns only a Boolean
     * from a different path, and Kotlin picks between them by the argument list.
     */
    @POST("/live/assistant/setting/info")
    fun getAssistantSetting(): Flowable<ResponseResult<MessageReadConfigRootBean>>

    /**
     * The path has no leading slash, so it resolves under the base URL's path, like the facelink
     * blacklist calls.
     */
    @POST("config/beautyFace")
    fun getBeautyFaceLicense(): Flowable<ResponseResult<LicenseInfo>>

    /**
     * This is a plain GET, and the quality choices arrive as an ArrayList of QualityChoice.
     */
    @GET("/live/config/stream/app")
    fun getQualityChoices(): Flowable<ResponseResult<ArrayList<QualityChoice>>>

    @POST("/draw/adventure/end")
    fun endAdventure(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    //获取开播配置
    @GET("/live/anchor/config")
    fun getAnchorConfig(@Query("liveType") liveType: Int): Flowable<ResponseResult<AuthorInfo>>

    /**
     * 选择鲨鱼牙齿
     */
    @POST("/live/facelink/shark/tooth/choose")
    fun chooseTooth(@Body requestBody: RequestBody): Flowable<ResponseResult<ToothChoose>>

    /**
     * 鲨鱼牙齿列表
     */
    @POST("/live/facelink/shark/tooth/list")
    fun getToothList(@Body requestBody: RequestBody): Flowable<ResponseResult<ArrayList<ToothState>>>

    /**
     * 获取背景音乐列表
     *
     * @param type 音乐类型
     */
    @GET("live/anchor/music/musicList/{type}")
    fun getBackMusicList(@Path("type") type: Int): Flowable<ResponseResult<BackMusicResp>>

    /**
     * 添加收藏音乐
     */
    @GET("live/anchor/music/addFavorite/{musicId}")
    fun addFavoriteMusic(@Path("musicId") musicId: String): Flowable<ResponseResult<Any>>

    /**
     * 删除收藏音乐
     */
    @GET("live/anchor/music/removeFavorite/{musicId}")
    fun removeFavoriteMusic(@Path("musicId") musicId: String): Flowable<ResponseResult<Any>>

    /**
     * 播放音乐
     */
    @POST("live/anchor/music/play")
    fun playMusic(@Body requestBody: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 背景音乐详情
     */
    @GET("live/anchor/music/musicFullInfo/{musicId}")
    fun getBackMusicInfo(@Path("musicId") musicId: String): Flowable<ResponseResult<BackMusic>>

    @POST("/live/facelink/invite/cancel")
    fun cancelAVLinkInvite(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * The room status comes back as a single Boolean in the envelope's data part.
     */
    @POST("/live/v2/room/status")
    fun getLiveStatus(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/live/facelink/game/cancel")
    fun cancelGame(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * This is the query counterpart to stopRoom's result and is decoded into the same
     * StreamEndInfo.
     */
    @POST("/live/v2/room/end/info")
    fun getStreamEndInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<StreamEndInfo>>

    @POST("/live/assistant/setting/check")
    fun getAssistantSetting(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>
}
