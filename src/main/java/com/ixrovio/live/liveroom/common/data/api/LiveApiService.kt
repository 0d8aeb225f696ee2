/*
 * Declares the Retrofit endpoints the live room calls. They cover anchor and user info, notices,
 * moderation commands, gifts and rewards, mic linking and the round queue, draw streams, messages,
 * red packets, goods and noble cards, activities and toplists. Each method maps one HTTP path to a
 * typed ResponseResult, taking either a RequestBody the caller has already built or plain query
 * parameters, so the field names inside each body are chosen by callers, not here. Most methods
 * return a Flowable, which with Retrofit's RxJava adapter starts the request only on subscription.
 * The two reward methods return a Call, which the caller must execute or enqueue itself, and each
 * Call can be used once. The interface keeps no state and enforces no order between calls.
 */
package com.ixrovio.live.liveroom.common.data.api

import com.ixrovio.live.liveroom.common.data.bean.AnnualActivityInfo
import com.ixrovio.live.liveroom.common.data.bean.BalanceInfo
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.ixrovio.live.liveroom.common.data.bean.BusinessOfficialMessage
import com.ixrovio.live.liveroom.common.data.bean.CheckActivityResult
import com.ixrovio.live.liveroom.common.data.bean.ChestData
import com.ixrovio.live.liveroom.common.data.bean.DoodleChannel
import com.ixrovio.live.liveroom.common.data.bean.DoodleStreamData
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.ixrovio.live.liveroom.common.data.bean.LiveManageInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveMicSequence
import com.ixrovio.live.liveroom.common.data.bean.LivePartsInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMore
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorItem
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleRankPrivilege
import com.ixrovio.live.liveroom.common.data.bean.NoticeInfo
import com.ixrovio.live.liveroom.common.data.bean.RTPLinkData
import com.ixrovio.live.liveroom.common.data.bean.ReceiveRedpacketResult
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.ixrovio.live.liveroom.common.data.bean.RoundOnBean
import com.ixrovio.live.liveroom.common.data.bean.StickerInfo
import com.ixrovio.live.liveroom.common.data.bean.TimeBoxPanelAll
import com.ixrovio.live.liveroom.common.data.bean.ToplistEntity
import com.ixrovio.update.api.UpdateModel
import com.ixrovio.live.liveroom.common.data.bean.ValentineScheme
import com.ixrovio.live.liveroom.dialogcontainer.upscore.bean.UpScoreDiscountGiftOrderInfo
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftCacheInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.ixrovio.live.pages.common.dialog.LiveRoomShareInfoEntity
import com.ixrovio.live.liveroom.common.data.bean.Noble
import com.ixrovio.userinfo.bean.UserInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 直播间接口
 */
@ApplicationId("com.example.liveapp")
@Host("https://api.liveapp.example")
interface LiveApiService {

    /**
     * 获取主播信息
     */
    @POST("/live/user/info")
    fun getLivePeopleInfo(@Body body: RequestBody): Flowable<ResponseResult<LivePeopleInfo>>


    /**
     * Reads the room notice as a NoticeInfo; viewNotice also answers with a NoticeInfo, so either
     * call can refresh the shown notice, while saveNotice returns only Any.
     */
    @POST("/live/notice/v2/get")
    fun getNotice(@Body body: RequestBody): Flowable<ResponseResult<NoticeInfo>>

    /**
     * 保存公告
     */
    @POST("/live/notice/v2/save")
    fun saveNotice(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 用户 禁言
     */
    @POST("/live/command/mute")
    fun muteUser(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 变更观众为管理者
     */
    @POST("/live/command/admin/add")
    fun addAdmin(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 解除管理者
     */
    @POST("/live/command/admin/remove")
    fun removeAdmin(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 解除用户 禁言
     */
    @POST("/live/command/mute/cancel")
    fun cancelMute(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 踢用户
     */
    @POST("/live/command/kick")
    fun kickUser(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 解除踢人
     */
    @POST("/live/command/kick/cancel")
    fun cancelKick(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 解除对 用户 封禁
     */
    @POST("/live/command/block/cancel")
    fun cancelBlock(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 警告 用户
     */
    @POST("/live/command/warn")
    fun warnUser(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 查询管理人员列表
     */
    @POST("/live/command/management/query")
    fun queryManagement(@Body body: RequestBody): Flowable<ResponseResult<LiveManageInfo>>


    /**
     * 获取最新礼物礼单
     */
    @GET("/trade/gift/list")
    fun getGiftList(@Query("liveRoomId") liveRoomId: String, @Query("tabId") tabId: Int): Flowable<ResponseResult<ArrayList<GiftDetailInfo>>>

    /**
     * Sends neither a query parameter nor a body, so nothing in this method ties the returned
     * Noble barrage data to a particular room.
     */
    @GET("/trade/msg/noble/barrage")
    fun getNobleBarrage(): Flowable<ResponseResult<Noble>>

    /**
     * 获取涂鸦礼物列表
     */
    @GET("/trade/gift/graffiti/list")
    fun getGraffitiGifts(@Query("liveRoomId") liveRoomId: String): Flowable<ResponseResult<ArrayList<GiftDetailInfo>>>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * slash-prefixed paths keep only the host; both forms reach the same address only while the
     * base URL has no path segment. The payload is Any, so callers learn the outcome only from the
     * ResponseResult wrapper.
     */
    @POST("trade/gift/overdue/remove")
    fun removeOverdueGift(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Returns GiftCacheInfo entries for the room; getTabLevels, given the same liveRoomId, returns
     * the GiftTabInfo list instead.
     */
    @GET("/trade/tab/gift")
    fun getTabGifts(@Query("liveRoomId") liveRoomId: String): Flowable<ResponseResult<ArrayList<GiftCacheInfo>>>


    /**
     * A relative path, resolved as described for removeOverdueGift. Both ids travel as Int query
     * values, so giftId 12 and giftType 3 give the query giftId=12&giftType=3.
     */
    @GET("trade/gift/levelGift")
    fun getGiftLevel(@Query("giftId") giftId: Int, @Query("giftType") giftType: Int): Flowable<ResponseResult<GiftLevel>>

    /**
     * 获取礼物tab列表
     */
    @GET("/trade/gift/tab")
    fun getTabLevels(@Query("liveRoomId") liveRoomId: String): Flowable<ResponseResult<ArrayList<GiftTabInfo>>>

    /**
     * 自定义礼物value
     */
    @GET("/trade/gift/custom")
    fun getCustomGiftInfo(@Query("giftId") giftId: Int, @Query("liveRoomId") liveRoomId: String): Flowable<ResponseResult<CustomizationGiftInfo>>


    /**
     * 自定义礼物
     */
    @POST("trade/gift/custom/check")
    fun checkGiftCustom(@Body body: RequestBody): Flowable<ResponseResult<Any>>


    /**
     * 获取涂鸦频道号
     */
    @GET("draw/channel/switch")
    fun getDoodleChannel(): Flowable<ResponseResult<DoodleChannel>>


    /**
     * 送礼消息计数
     */
    @POST("/trade/send/gift/message/count")
    fun getSendGiftMessageCount(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取当前连麦信息
     */
    @GET("/live/link/current/info")
    fun getCurrentLinkInfo(@Query("liveRoomId") liveRoomId: String): Flowable<ResponseResult<RTPLinkData>>

    /**
     * Keyed by the link channel string rather than by liveRoomId as getCurrentLinkInfo is; the
     * caller gets back only a Boolean.
     */
    @GET("/live/link/status")
    fun queryLinkStatus(@Query("channel") channel: String): Flowable<ResponseResult<Boolean>>

    /**
     * 获取热门弹幕词
     */
    @POST("/live/barrage/hot/words/v2")
    fun getHotBarrageWords(@Body body: RequestBody): Flowable<ResponseResult<List<LiveHotWord>>>

    /**
     * 跟随 用户
     */
    @POST("/user/relation/follow")
    fun followUser(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 取消跟随 用户
     */
    @POST("/user/relation/unfollow")
    fun unfollowUser(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取官方信息
     */
    @GET("/message/official")
    fun getOfficialMessages(): Flowable<ResponseResult<List<BusinessOfficialMessage>>>

    /**
     * 获取信息列表
     */
    @GET("/message/list")
    fun getMessageList(): Flowable<ResponseResult<List<BusinessMessage>>>

    /**
     * Same GET path as getMessageList, but the body is parsed into BusinessMsgs instead of
     * BusinessMessage, so the method chosen decides which model the one response is mapped onto.
     */
    @GET("/message/list")
    fun getMsgsList(): Flowable<ResponseResult<List<com.ixrovio.live.liveroom.common.data.bean.BusinessMsgs>>>

    /**
     * 获取未读信息数量
     */
    @GET("/message/unread/count")
    fun getUnreadMessageCount(): Flowable<ResponseResult<Int>>

    /**
     * 阅读信息
     */
    @POST("/message/read")
    fun markMessageRead(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 结束连麦
     */
    @POST("live/link/end")
    fun endLink(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 取消连麦
     */
    @POST("live/link/cancel")
    fun cancelLink(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 观众打赏
     */
    @POST("trade/reward/audience")
    fun getAudienceReward(@Body body: RequestBody): Call<ResponseResult<GiftRewardResult>>

    /**
     * tab礼物打赏
     */
    @POST("trade/reward/tab/gift")
    fun getTabGiftReward(@Body body: RequestBody): Call<ResponseResult<GiftRewardResult>>


    /**
     * 分享fun
     */
    @POST("/fun/share")
    fun shareFun(@Body body: RequestBody): Flowable<ResponseResult<Any>>


    /**
     * shareUrl may be null, and Retrofit then omits the shareUrl parameter from the URL rather
     * than sending it empty.
     */
    @GET("/live/share/info")
    fun getLiveShareInfo(@Query("shareUrl") shareUrl: String?): Flowable<ResponseResult<LiveRoomShareInfoEntity>>

    /**
     * Returns MicAnchorItem results as an ArrayList, which the caller may change in place, unlike
     * the read-only List from getRoundManageList.
     */
    @POST("/live/round/anchor/search")
    fun searchMicAnchors(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<MicAnchorItem>>>

    /**
     * Adds an entry to the round queue from a caller-built body; the result is Any, so success
     * shows only in the ResponseResult wrapper.
     */
    @POST("/live/round/queue/add")
    fun addRoundQueue(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Counterpart of addRoundQueue. The interface does not check that the entry was ever added;
     * the server's ResponseResult decides.
     */
    @POST("/live/round/queue/remove")
    fun removeRoundQueue(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * The check result is typed Any, so no field of it can be read without casting, and callers
     * rely on the ResponseResult status.
     */
    @POST("/live/round/queue/check")
    fun checkRoundQueue(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Sends the round order from a caller-built body and gets an untyped Any payload back.
     */
    @POST("/live/round/order")
    fun orderRound(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Uploads draw stream data; getDrawStream below reads such data back as DoodleStreamData.
     */
    @POST("/draw/stream/upload")
    fun uploadDrawStream(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * The only call in this draw group with a typed payload, a List of DoodleStreamData; upload,
     * clean, forward and end all answer Any.
     */
    @POST("/draw/get/stream")
    fun getDrawStream(@Body body: RequestBody): Flowable<ResponseResult<List<DoodleStreamData>>>

    /**
     * Clears draw stream data; an Any payload means only the ResponseResult status tells the
     * caller whether it worked.
     */
    @POST("/draw/stream/clean")
    fun cleanDrawStream(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Forwards a draw through a caller-built body; the payload is Any.
     */
    @POST("/draw/forward")
    fun forwardDraw(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Ends the draw; like the other draw calls, the body is built by the caller and the payload is
     * untyped.
     */
    @POST("/draw/end")
    fun endDraw(@Body body: RequestBody): Flowable<ResponseResult<Any>>


    /**
     * 点击查看公告
     */
    @POST("/live/notice/v2/view")
    fun viewNotice(@Body body: RequestBody): Flowable<ResponseResult<NoticeInfo>>

    /**
     * 查询用户信息
     */
    @POST("/user/info")
    fun getUserInfo(@Body body: RequestBody): Flowable<ResponseResult<UserInfo>>

    /**
     * 获取全部时间盒子面板信息
     */
    @GET("/draw/timebox/get/all")
    fun getTimeBoxAll(): Flowable<ResponseResult<TimeBoxPanelAll>>

    /**
     * 获取直播间所有活动
     */
    @POST("live/room/more")
    fun getLiveRoomMore(@Body body: RequestBody): Flowable<ResponseResult<LiveRoomMore>>

    /**
     * liveRoomId is nullable; a null value leaves the parameter out of the request entirely.
     */
    @GET("/live/annual/rank")
    fun getAnnualRank(@Query("liveRoomId") liveRoomId: String?): Flowable<ResponseResult<AnnualActivityInfo>>


    /**
     * 开启宝箱
     */
    @POST("/live/chest/open")
    fun openChest(@Body body: RequestBody): Flowable<ResponseResult<ChestData>>

    /**
     * The path has no leading slash, so it is resolved relative to the base URL's path, unlike the
     * slash-prefixed draw paths above.
     */
    @POST("draw/adventure/cancel")
    fun cancelAdventure(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 退出直播间
     */
    @POST("/live/v2/room/leave")
    fun leaveRoom(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取最新版本号
     */
    @POST("/basic/last/android")
    fun getLastAndroidVersion(@Body body: RequestBody): Flowable<ResponseResult<UpdateModel>>

    /**
     * 获取体验卡信息
     */
    @POST("/trade/goods/experienceCard/info")
    fun getExperienceCardInfo(@Body body: RequestBody): Flowable<ResponseResult<GoodsCheckInfoBean>>

    /**
     * 查询 体验卡 信息
     */
    @POST("trade/goods/check")
    fun checkGoods(@Body body: RequestBody): Flowable<ResponseResult<GoodsCheckInfoBean>>

    /**
     * 使用体验卡
     */
    @POST("/trade/goods/use")
    fun useExperienceCard(@Body body: RequestBody): Flowable<ResponseResult<NobleExperienceCardInfo>>


    /**
     * 普通dialog积分上分送礼-商品id获取
     */
    @POST("/trade/third/pay/gift")
    fun payThirdGift(@Body request: RequestBody?): Flowable<ResponseResult<UpScoreDiscountGiftOrderInfo>>

    /**
     * Returns a read-only Kotlin List of LiveMicSequence, so a caller that reorders entries must
     * copy them first.
     */
    @POST("/live/round/manage/list")
    fun getRoundManageList(@Body body: RequestBody): Flowable<ResponseResult<List<LiveMicSequence>>>//連麦排麦序（上管）

    /**
     * Reads the current round state as a RoundOnBean from a caller-built body.
     */
    @POST("/live/round/on/info")
    fun getRoundInfo(@Body body: RequestBody): Flowable<ResponseResult<RoundOnBean>>

    /**
     * Recreates the round; the result is Any, so success is judged only by the ResponseResult
     * wrapper.
     */
    @POST("/live/round/recreate")
    fun recreateRound(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Claims a red packet through a body and gets a ReceiveRedpacketResult; getRedPacketInfo
     * instead reads packet details by the redpacketNum query.
     */
    @POST("/draw/redpacket/receive")
    fun receiveRedpacket(@Body body: RequestBody): Flowable<ResponseResult<ReceiveRedpacketResult>>

    /**
     * 获取贴纸图标列表
     */
    @GET("/goods/sticker/icon")
    fun getStickerIcons(): Flowable<ResponseResult<ArrayList<StickerInfo>>>

    /**
     * Posts a caller-built body and parses the answer as NobleRankPrivilege.
     */
    @POST("/trade/noble/privilege/rank")
    fun getNoblePrivilegeRank(@Body body: RequestBody): Flowable<ResponseResult<NobleRankPrivilege>>

    /**
     * 获取实名认证信息
     */
    @POST("/auth/get")
    fun getIdentityAuth(@Body body: RequestBody): Flowable<ResponseResult<IdentityAuthInfo>>

    /**
     * 上报经验
     */
    @POST("/user/empiric/report")
    fun reportEmpiric(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取情人节活动配置
     */
    @GET("/trade/activity/valentine/scheme")
    fun getValentineScheme(@Query("isAnchor") isAnchor: Int): Flowable<ResponseResult<ValentineScheme>>

    /**
     * 领取活动奖励
     */
    @POST("/trade/activity/reward")
    fun claimActivityReward(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取直播间各个模块信息
     */
    @POST("/banner/live/parts")
    fun getLiveParts(@Body body: RequestBody): Flowable<ResponseResult<LivePartsInfo>>

    /**
     * 查询余额
     */
    @POST("/trade/account/info")
    fun getAccountInfo(@Body body: RequestBody): Flowable<ResponseResult<BalanceInfo>>

    /**
     * Same path and body type as getAccountInfo, but the response is parsed into AccountInfo
     * instead of BalanceInfo, so the caller picks the model by picking the method.
     */
    @POST("/trade/account/info")
    fun queryAccountInfo(@Body body: RequestBody): Flowable<ResponseResult<com.ixrovio.live.liveroom.common.data.bean.AccountInfo>>

    /**
     * 个人退出排麦
     */
    @POST("/live/round/quit")
    fun quitRound(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 查询红包信息
     */
    @GET("/draw/redpacket/info")
    fun getRedPacketInfo(@Query("redpacketNum") packetNum: String): Flowable<ResponseResult<RedPacketInfoBean>>

    /**
     * Answers Any, so whether the guidance condition holds reaches the caller only through the
     * ResponseResult status.
     */
    @POST("/trade/guidance/satisfy")
    fun checkGuidanceSatisfied(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * A relative path, resolved against the base URL's path. activityId is sent as a String query,
     * and the answer is parsed into CheckActivityResult.
     */
    @GET("trade/activity/hasRecord")
    fun hasActivityRecord(@Query("activityId") activityId: String): Flowable<ResponseResult<CheckActivityResult>>

    // The paths of the endpoints below are inferred from their LiveApi callers' names; no server path
    // for them is in this code.

    /**
     * 举报直播间
     */
    @POST("/live/room/report")
    fun reportRoom(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 直播间心跳
     */
    @POST("/live/room/heartbeat")
    fun reportHeartbeat(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 直播间红包缓存
     */
    @POST("/draw/redpacket/cache")
    fun fetchRedpacketInfo(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 调整排麦顺序
     */
    @POST("/live/round/queue/update")
    fun updateRoundQueue(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 移到排麦首位
     */
    @POST("/live/round/queue/top")
    fun moveToRoundTop(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 确认连麦
     */
    @POST("live/link/confirm")
    fun confirmLink(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 关闭连麦
     */
    @POST("live/link/close")
    fun closeLink(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 购买道具，与 checkGoods 同参
     */
    @POST("trade/goods/purchase")
    fun purchaseGoods(@Body body: RequestBody): Flowable<ResponseResult<GoodsCheckInfoBean>>

    /**
     * 直播间日榜
     */
    @POST("/live/toplist/day")
    fun getFirstToplist(@Body body: RequestBody): Flowable<ResponseResult<ToplistEntity>>

    /**
     * 直播间周榜
     */
    @POST("/live/toplist/week")
    fun getSecondToplist(@Body body: RequestBody): Flowable<ResponseResult<ToplistEntity>>

}
