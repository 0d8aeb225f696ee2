/*
 * Declares a Retrofit interface of POST endpoints grouped by path prefixes such as /anchor,
 * /live/linking, /live/link/multi, /draw/game and /game/barrage; every method wraps its payload
 * type in ResponseResult and returns it as a Flowable. Most methods take a RequestBody the caller
 * has already encoded, a few send no body, and one takes a typed object that a converter must
 * serialize. Nothing is stored or shared between calls, and no call order is enforced here: pairs
 * such as start and cancel matching, or accept and end, are sequenced only by callers and the
 * server. With Retrofit's RxJava2 adapter each Flowable is cold, so the request runs on
 * subscription and emits one result or an error.
 */
package com.ixrovio.streaming.data.api

import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.live.liveroom.common.data.bean.AnchorVoiceSceneConfig
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import com.ixrovio.live.liveroom.common.data.bean.WishListInfo
import com.ixrovio.streaming.data.bean.AVLinkGames
import com.ixrovio.streaming.data.bean.AVLinkRecommend
import com.ixrovio.streaming.data.bean.AddVoiceBackgroundRequest
import com.ixrovio.streaming.data.bean.BarrageGameConfig
import com.ixrovio.streaming.data.bean.BriefInfo
import com.ixrovio.streaming.data.bean.CategoryInfo
import com.ixrovio.streaming.data.bean.InviteGameResult
import com.ixrovio.streaming.data.bean.LinkXBoxAudienceBean
import com.ixrovio.streaming.data.bean.LinkXBoxOnMicUserBean
import com.ixrovio.streaming.data.bean.MessageReadTTSConfigBean
import com.ixrovio.streaming.data.bean.MultiLinkInfo
import com.ixrovio.streaming.data.bean.MusicSimpleInfo
import com.ixrovio.streaming.data.bean.MyAnchorTask
import com.ixrovio.streaming.data.bean.PrePermission
import com.ixrovio.streaming.data.bean.PreviewCategoryData
import com.ixrovio.streaming.data.bean.PreviewGuideInfo
import com.ixrovio.streaming.data.bean.RecordLately
import com.ixrovio.streaming.data.bean.TaskDot
import com.ixrovio.streaming.data.bean.TaskEntrance
import com.ixrovio.streaming.data.bean.ToothChoose
import com.ixrovio.streaming.data.bean.ToothState
import com.ixrovio.streaming.data.bean.VoiceBackgroundResult
import com.ixrovio.streaming.module.cover.data.CoverGetBean
import com.ixrovio.streaming.module.cover.data.CoverModifyBean
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.BarrageConfig
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.BarrageRecordResult
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.BarrageRedactResult
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.BarrageResult
import com.ixrovio.streaming.room.previewcontainer.upscore.CarryAnchorSimpleInfo
import com.ixrovio.streaming.screen.data.bean.FeatureInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit itself ignores type-level annotations, so these two values only take effect if the
 * project's network layer reads them when it builds this service. Paths below that start with "/"
 * resolve from the root of the base URL's host. Paths without the slash are appended to the base
 * URL's own path, so the two forms differ only when that base has a path segment.
 */
@ApplicationId("com.example.streamapp")
@Host("https://gateway.streaming.example")
interface StreamApiServiceNew {

    // 获取我的主播任务
    @POST("/anchor/task/v1/get/my/anchor/task")
    fun getMyAnchorTask(): Flowable<ResponseResult<MyAnchorTask>>

    //主播任务展示入口
    @POST("/anchor/task/v1/display/entrance")
    fun getTaskEntrance(@Body params: RequestBody): Flowable<ResponseResult<TaskEntrance>>

    /**
     * The RequestBody is sent as given, with no converter, so its media type and encoding are
     * fixed by whoever builds it.
     */
    @POST("/anchor/task/v1/get/reward/dot")
    fun getTaskRewardDot(@Body params: RequestBody): Flowable<ResponseResult<TaskDot>>

    // 一起看/邀PK
    @POST("/live/linking/panel")
    fun getLinkingPanel(@Body body: RequestBody): Flowable<ResponseResult<AVLinkGames>>

    // 一起看/邀PK
    @POST("/live/linking/invite")
    fun inviteLinking(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //开始匹配
    @POST("/live/linking/matching")
    fun startLinkingMatching(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    //取消匹配
    @POST("/live/linking/matching/cancel")
    fun cancelLinkingMatching(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    // 拒绝一起看/邀PK
    @POST("/live/linking/reject")
    fun rejectLinking(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    // 接受一起看/邀PK
    @POST("/live/linking/accept")
    fun acceptLinking(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    //切换清屏状态
    @POST("/live/clearscreen/clear")
    fun clearScreen(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    // 关闭连接
    @POST("/live/linking/end")
    fun endLinking(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    //一起看，结束游戏
    @POST("/live/linking/game/end")
    fun endLinkingGame(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    //取消连线
    @POST("/live/linking/cancel")
    fun cancelLinking(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    // 全部拒绝连麦
    @POST("/live/linking/rejectAll")
    fun rejectAllLinking(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    // 获取开播引导信息
    @POST("/anchor/live/v1/guide")
    fun getPreviewGuide(@Body body: RequestBody): Flowable<ResponseResult<PreviewGuideInfo>>

    //将画面状态同步给服务单（清屏或连麦）
    @POST("/anchor/live/action/switch/camera")
    fun switchCamera(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    //修改封面
    @POST("/anchor/cover/modify")
    fun modifyCover(@Body body: RequestBody): Flowable<ResponseResult<CoverModifyBean>>

    //清晰度选择
    @POST("/live/action/definition/switch")
    fun switchDefinition(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    //发起涂鸦游戏
    @POST("/draw/game/sponsor/start")
    fun startDoodleGameSponsor(@Body body: RequestBody): Flowable<ResponseResult<DoodleGameMessage.DoodleGameInfo>>

    //涂鸦  开始
    @POST("/draw/game/start")
    fun startDoodleGame(@Body body: RequestBody): Flowable<ResponseResult<DoodleGameMessage.DoodleGameInfo>>

    // 获取推荐标题
    @POST("anchor/live/v1/get/recommend/title")
    fun getRecommendTitle(@Body body: RequestBody): Flowable<ResponseResult<String>>

    //检查权限是否成功 (轮训)
    @POST("/live/pre/first/check")
    fun checkPreFirst(): Flowable<ResponseResult<PrePermission>>

    //设置弹窗不在提示
    @POST("/live/pre/popup/no/hint")
    fun setPrePopupNoHint(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //解锁护航礼物
    @POST("/anchor/carry/v1/set/gift")
    fun setCarryGift(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //更新护航开关
    @POST("/anchor/carry/v1/set/status")
    fun setCarryStatus(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    //更新护航折扣
    @POST("/anchor/carry/v1/set/discount/status")
    fun setCarryDiscountStatus(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    // 刷新游戏弹幕
    @POST("/social/play/game/bullet/refresh")
    fun refreshGameBullet(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    //获取音乐信息
    @POST("/anchor/music/v1/get/music/info")
    fun getMusicInfo(@Body body: RequestBody): Flowable<ResponseResult<MusicSimpleInfo>>

    // 连麦推荐列表
    @POST("/live/linking/recent/list")
    fun listRecentLinking(@Body params: RequestBody): Flowable<ResponseResult<List<AVLinkRecommend>>>

    //检查开播权限
    @POST("/live/pre/permission/check")
    fun checkPrePermission(@Body params: RequestBody): Flowable<ResponseResult<PrePermission>>

    //检查某一直播类型的开播权限
    @POST("/live/permission/check")
    fun checkLivePermission(@Body params: RequestBody): Flowable<ResponseResult<com.ixrovio.streaming.data.bean.StreamPermissionInfo>>

    //开始直播游戏弹幕倒计时
    @POST("/game/barrage/startCloud")
    fun startBarrageGameCloud(@Body body: RequestBody): Flowable<ResponseResult<BarrageGameConfig>>

    //结束直播游戏弹幕
    @POST("/game/barrage/endCloud")
    fun endBarrageGameCloud(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //取消游戏弹幕等待队列
    @POST("/game/barrage/cancelQueue")
    fun cancelBarrageGameQueue(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //获取预设弹幕列表
    @POST("/anchor/barrage/content/list")
    fun listBarrageContent(@Body params: RequestBody): Flowable<ResponseResult<BarrageResult>>

    //保存弹幕
    @POST("/anchor/barrage/save")
    fun saveBarrage(@Body params: RequestBody): Flowable<ResponseResult<BarrageRedactResult>>

    //获取弹幕配置
    @POST("/anchor/barrage/config/info")
    fun getBarrageConfig(): Flowable<ResponseResult<BarrageConfig>>

    //保存弹幕配置
    @POST("/anchor/barrage/config/save")
    fun saveBarrageConfig(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * This is the only method here whose body is a typed object rather than a RequestBody.
     * Retrofit therefore needs a registered request converter for AddVoiceBackgroundRequest, or it
     * fails when it builds this method.
     */
    @POST("/anchor/voice/background/add")
    fun addVoiceBackground(@Body body: AddVoiceBackgroundRequest): Flowable<ResponseResult<BackChoice>>

    /**
     * Pairs with addVoiceBackground and getVoiceBackground on the same /anchor/voice/background
     * prefix. Unlike add, it reports only a Boolean, so callers must re-fetch to see the remaining
     * list.
     */
    @POST("/anchor/voice/background/delete")
    fun deleteVoiceBackground(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * The payload is typed Any, so whatever the converter yields is untyped. Callers should rely
     * only on the ResponseResult wrapper, not on a cast of the payload.
     */
    @POST("/anchor/barrage/custom/modify/status")
    fun modifyBarrageCustomStatus(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    //钻石榜和初恋榜简单数据
    @POST("/anchor/carry/v2/get/simple/info")
    fun getCarryAnchorSimpleInfo(@Body body: RequestBody): Flowable<ResponseResult<CarryAnchorSimpleInfo>>


    /**
     * Returns a single CategoryInfo, unlike getPreviewCategories below, which returns an ArrayList
     * of PreviewCategoryData from another path.
     */
    @POST("/live/pre/category/info")
    fun getPreCategoryInfo(@Body body: RequestBody): Flowable<ResponseResult<CategoryInfo>>

    // 开播准备页分类列表
    @POST("/anchor/startpreparationpage/v1/categories")
    fun getPreviewCategories(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<PreviewCategoryData>>>

    /**
     * The fully qualified java.util.ArrayList is the same type as the imported one. The generic
     * signature keeps FeatureInfo as the element type, so the converter builds typed elements.
     */
    @POST("/live/latestFeature/v2/list")
    fun listLatestFeatures(@Body body: RequestBody): Flowable<ResponseResult<java.util.ArrayList<FeatureInfo>>>

    /**
     * Shares the /live/latestFeature prefix with the list call above but sits at a path without
     * the v2 segment, and answers only with a Boolean.
     */
    @POST("/live/latestFeature/update")
    fun updateLatestFeature(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //删除弹幕
    @POST("/anchor/barrage/delete")
    fun deleteBarrage(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    //获取背景音效配置
    @POST("/anchor/voice/background/get")
    fun getVoiceBackground(): Flowable<ResponseResult<VoiceBackgroundResult>>

    /**
     * The result is untyped Any, so only the wrapper tells callers whether the commit succeeded.
     */
    @POST("/anchor/broadcast/assist/commit")
    fun commitBroadcastAssist(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    //保存语音场景配置
    @POST("live/voice/scene/anchor/config/save")
    fun saveVoiceSceneConfig(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //语音匹配房间、主播配置
    @POST("live/voice/scene/anchor/config")
    fun getVoiceSceneConfig(): Flowable<ResponseResult<AnchorVoiceSceneConfig>>

    /**
     * Sits under the same /anchor/barrage prefix as the content list, save, delete and config
     * calls, but returns its own BarrageRecordResult type.
     */
    @POST("/anchor/barrage/log")
    fun getBarrageLog(@Body params: RequestBody): Flowable<ResponseResult<BarrageRecordResult>>

    //通知服务单 sud开启游戏
    @POST("/live/linking/sud/switchGame")
    fun switchSudGame(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    //通知服务单 sud邀请麦位成员加入
    @POST("/live/linking/sud/inviteUser")
    fun inviteSudUser(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    //通知服务单 sud踢出用户
    @POST("/live/linking/sud/kickUser")
    fun kickSudUser(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    //获取 sud房间观众列表
    @POST("/live/linking/sud/user/list")
    fun listSudUsers(@Body params: RequestBody): Flowable<ResponseResult<LinkXBoxAudienceBean>>

    //获取 sud房间麦上用户信息
    @POST("/live/linking/sud/seats")
    fun getSudSeats(@Body params: RequestBody): Flowable<ResponseResult<LinkXBoxOnMicUserBean>>

    // 获取地址
    @POST("anchor/location/v1/getCity")
    fun getCity(@Body params: RequestBody): Flowable<ResponseResult<String>>

    /**
     * There is no leading slash and no body. Retrofit sends a POST with an empty body, and the
     * path is resolved relative to the base URL's path.
     */
    @POST("live/wish/get")
    fun getWishList(): Flowable<ResponseResult<WishListInfo>>

    //人脸认证
    @POST("/anchor/live/face/auth")
    fun authFace(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    @POST("/anchor/live/biggie/auth/confirm")
    fun confirmBiggieAuth(): Flowable<ResponseResult<Boolean>>

    //查询封面预览信息
    @POST("/anchor/cover/preview/info")
    fun getCoverPreviewInfo(@Body params: RequestBody): Flowable<ResponseResult<CoverGetBean>>

    /**
     * Shares the /anchor/cover prefix with modifyCover and getCoverPreviewInfo. Its payload is
     * untyped Any.
     */
    @POST("/anchor/cover/view/reminding")
    fun remindCoverView(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * The caller-built body is passed through unchanged, and the response is parsed into
     * RecordLately.
     */
    @POST("/anchor/version/record/lately")
    fun getRecordLately(@Body params: RequestBody): Flowable<ResponseResult<RecordLately>>

    //请求语音文字配置
    @POST("/live/anchor/tts/config")
    fun getMessageReadTtsConfig(): Flowable<ResponseResult<MessageReadTTSConfigBean>>

    /**
     * Works with listSharkTeeth on the same /live/linking/shark/tooth prefix. This call returns
     * one ToothChoose, while the list returns one ToothState per element.
     */
    @POST("/live/linking/shark/tooth/choose")
    fun chooseSharkTooth(@Body body: RequestBody): Flowable<ResponseResult<ToothChoose>>

    /**
     * Returns a concrete ArrayList, so the converter must produce that class for the payload.
     */
    @POST("/live/linking/shark/tooth/list")
    fun listSharkTeeth(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<ToothState>>>

    /**
     * Uses the /live/link/multi prefix, not /live/linking. Only accept returns a MultiLinkInfo;
     * end and reject below return a Boolean.
     */
    @POST("/live/link/multi/accept")
    fun acceptMultiLink(@Body body: RequestBody): Flowable<ResponseResult<MultiLinkInfo>>

    /**
     * 内部业务操作进行重置连麦游戏的积分
     */
    @POST("/live/link/multi/reset/score")
    fun resetMultiLinkScore(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Ends the session on the same /live/link/multi prefix as accept, with a Boolean result.
     */
    @POST("/live/link/multi/end")
    fun endMultiLink(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Like end, it reports only a Boolean and carries no session data back.
     */
    @POST("/live/link/multi/reject")
    fun rejectMultiLink(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * The body is sent as the caller encoded it, and the response is parsed into BriefInfo.
     */
    @POST("/anchor/live/audience/v1/brief-info")
    fun getAudienceBriefInfo(@Body body: RequestBody): Flowable<ResponseResult<BriefInfo>>

    /**
     * Returns the same List<AVLinkRecommend> type as listRecentLinking, so both responses parse
     * into identical element objects.
     */
    @POST("/live/linking/search")
    fun searchLinking(@Body body: RequestBody): Flowable<ResponseResult<List<AVLinkRecommend>>>

    /**
     * Sits on the /live/linking/game prefix shared with endLinkingGame, but returns a typed
     * InviteGameResult instead of Any.
     */
    @POST("/live/linking/game/apply")
    fun applyLinkingGame(@Body body: RequestBody): Flowable<ResponseResult<InviteGameResult>>

    /**
     * The payload is untyped Any, so callers can read only the wrapper's outcome.
     */
    @POST("/anchor/live/v1/set/start/type")
    fun setLiveStartType(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Returns the same DoodleGameMessage.DoodleGameInfo type as the two /draw/game start calls, so
     * one parsing path serves all three responses.
     */
    @POST("/draw/game/channel/switch")
    fun switchDoodleGameChannel(@Body body: RequestBody): Flowable<ResponseResult<DoodleGameMessage.DoodleGameInfo>>

    /**
     * Untyped Any result; the caller supplies the encoded body.
     */
    @POST("/anchor/message/read")
    fun markMessageRead(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Untyped Any result, so success is known only from the ResponseResult wrapper.
     */
    @POST("/live/game/result/report")
    fun reportGameResult(@Body body: RequestBody): Flowable<ResponseResult<Any>>
}
