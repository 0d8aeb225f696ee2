/*
 * Declares the Retrofit endpoints the live-room client calls for room entry and metadata,
 * multi-person link and PK data, red packet rain, fans-club discounts, gifts, greetings, category
 * and recommendation lists, and heartbeats and reports. Every method is a POST whose result
 * arrives wrapped in ResponseResult inside an RxJava Flowable, so callers subscribe to send the
 * request and unwrap the payload themselves. Nearly every method takes a prebuilt okhttp3
 * RequestBody, so parameter encoding is decided at each call site. One method instead takes a
 * FilterLiveRoomBean for the configured converter to serialize, and two methods take no body at
 * all. The interface holds no state and enforces no call order; pairs such as save, get and clear
 * of return info depend on the server keeping state between calls.
 */
package com.ixrovio.live.liveroom.common.data.api

import com.ixrovio.baselive.data.bean.GameMallEntranceInfo
import com.ixrovio.baselive.data.bean.VoiceSceneInfo
import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.baselive.im.msg.GrabHeadLinesInfo
import com.ixrovio.baselive.im.msg.MultiLinkPKResultMessage
import com.ixrovio.baselive.im.msg.RedPacketRainPluginMessage
import com.ixrovio.baselive.user.model.FansMaterialBean
import com.ixrovio.live.liveroom.chatcontainer.gamecard.card.GameCardConfig
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkSharkData
import com.ixrovio.live.liveroom.common.data.bean.AVPKLinkData
import com.ixrovio.live.liveroom.common.data.bean.DrawGuessResult
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountConfigInfo
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountPanelInfo
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountRechargeInfo
import com.ixrovio.live.liveroom.common.data.bean.FilterLiveRoomBean
import com.ixrovio.live.liveroom.common.data.bean.FollowCountInfo
import com.ixrovio.live.liveroom.common.data.bean.GameData
import com.ixrovio.live.liveroom.common.data.bean.GameStateInfoVO
import com.ixrovio.live.liveroom.common.data.bean.GameStateMeta
import com.ixrovio.live.liveroom.common.data.bean.GreetReplyBean
import com.ixrovio.live.liveroom.common.data.bean.GreetResponseBean
import com.ixrovio.live.liveroom.common.data.bean.GuideInfo
import com.ixrovio.live.liveroom.common.data.bean.GuideMeta
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiEntity
import com.ixrovio.live.liveroom.common.data.bean.LinkTopicInfoData
import com.ixrovio.live.liveroom.common.data.bean.LiveActivityCenterList
import com.ixrovio.live.liveroom.common.data.bean.LiveCompetitionList
import com.ixrovio.live.liveroom.common.data.bean.LiveEnterConfig
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomBeanInfo
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkBombInfo
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkBombSelectResultInfo
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkSpyResultInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleAudienceInfoBean
import com.ixrovio.live.liveroom.common.data.bean.NobleLuckyDayInfo
import com.ixrovio.live.liveroom.common.data.bean.PKLinkInfo
import com.ixrovio.live.liveroom.common.data.bean.PreLiveRoomInfo
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.data.bean.RecommendMoreCategoryBean
import com.ixrovio.live.liveroom.common.data.bean.RedPacketRainRecordListBean
import com.ixrovio.live.liveroom.common.data.bean.RedPacketRainStartPageBean
import com.ixrovio.live.liveroom.common.data.bean.RedPacketRainStatus
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.ixrovio.live.liveroom.common.data.bean.RoomMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomTradeMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomUserMeta
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.ixrovio.live.liveroom.common.data.bean.WakeUpBean
import com.ixrovio.live.liveroom.common.data.bean.WishItemCheckResult
import com.ixrovio.live.liveroom.common.data.bean.WishListInfo
import com.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo
import com.ixrovio.live.liveroom.corecontainer.core.exit.inspireretain.InspireRetainConfig
import com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess.DrawGuessGuideInfo
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.TwoRocketGiftInfo
import com.ixrovio.live.liveroom.dialogcontainer.upscore.bean.UpScoreGuidanceModel
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreFirstRechargeBean
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreFirstRechargeGuideInfo
import com.ixrovio.live.liveroom.dialogcontainer.usercard.LiveGiftWallInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LotteryResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.WeekStarDescBean
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.bean.res.CategoryAllListBean
import com.ixrovio.livecommon.link.entity.FlagPkModel
import com.ixrovio.livecommon.niche.ResNichePendantBean
import com.ixrovio.lux.dialog.YouthInfo
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeFollowLinkInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.widget.emoticon.EmoticonInfo
import com.ixrovio.lux.widget.emoticon.Emoticons
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Host and ApplicationId annotations sit on the interface, not on any method. No method
 * overrides them, so editing them moves every endpoint below at once.
 */
@Host("https://gateway.live.example")
@ApplicationId("com.example.live")
interface LiveApiNewService {

    /**
     * Entry configuration decodes into LiveEnterConfig. As with most methods here, the caller
     * builds the RequestBody, so field names and media type are fixed at the call site and not by
     * this interface.
     */
    @POST("/live/enter/config")
    fun getEnterConfig(@Body params: RequestBody): Flowable<ResponseResult<LiveEnterConfig>>

    /**
     * The nullable body type lets callers pass an optional body. The result type comes from the
     * same upscore config package as the first-recharge guide info below, so both calls decode
     * into sibling beans of one feature.
     */
    @POST("/live/trade/charge/isfirst")
    fun checkFirstCharge(@Body params: RequestBody?): Flowable<ResponseResult<UpScoreFirstRechargeBean>>

    /**
     * 获取首充引导信息
     */
    @POST("/live/carry/first/recharge/info")
    fun getFirstRechargeGuideInfo(@Body params: RequestBody?): Flowable<ResponseResult<UpScoreFirstRechargeGuideInfo>>

    /**
     * This path carries a v3 segment, while presentCarryGift further down uses v1. They are
     * separate endpoints, so moving one version does not move the other.
     */
    @POST("/anchor/carry/v3/get/gift/info")
    fun getCarryGiftInfo(@Body params: RequestBody?): Flowable<ResponseResult<UpScoreGuidanceModel>>

    /**
     * Rocket coupon gift settings decode into TwoRocketGiftInfo from the trade effect dialog
     * package.
     */
    @POST("/live/goods/get/rocket/coupon/gift/config")
    fun getRocketCouponGiftConfig(@Body params: RequestBody?): Flowable<ResponseResult<TwoRocketGiftInfo>>

    /**
     * 获取玩法分类
     */
    @POST("/home/category/game/banner/config")
    fun getGameBannerConfig(@Body params: RequestBody): Flowable<ResponseResult<List<CategorySecondInfo>>>

    /**
     * 投票
     */
    @POST("live/link/multi/spy/vote")
    fun voteMultiLinkSpy(@Body requestBody: RequestBody?): Flowable<ResponseResult<Boolean>>

    //根据设备号运营后台关联业务字段
    @POST("live/promote/v1/update-device-relation-info")
    fun updateDeviceRelationInfo(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * This is one of seven /live/flow endpoints: guide, user meta, pendant meta, trade meta, room
     * meta, state meta and enter. Each returns a different slice of room data, so a screen needing
     * several of them issues separate requests.
     */
    @POST("/live/flow/guide")
    fun getFlowGuide(@Body params: RequestBody): Flowable<ResponseResult<GuideMeta>>

    /**
     * This path has no leading slash. Retrofit resolves such a path against the base URL's path,
     * while a leading slash resolves from the host root. The two forms therefore only agree when
     * the base URL has no path segment.
     */
    @POST("live/link/multi/seat/guide")
    fun getMultiLinkSeatGuide(@Body requestBody: RequestBody?): Flowable<ResponseResult<GuideInfo>>

    /**
     * Spy game state decodes into MultiLinkSpyResultInfo. Votes go through voteMultiLinkSpy, which
     * returns only a Boolean, so a caller that needs the updated state has to call this again.
     */
    @POST("live/link/multi/spy/info")
    fun getMultiLinkSpyInfo(@Body requestBody: RequestBody?): Flowable<ResponseResult<MultiLinkSpyResultInfo>>

    /**
     * The Boolean payload is the server's answer about the multi-link apply state. A network
     * failure does not turn into false; it arrives as an error on the Flowable.
     */
    @POST("/live/link/multi/query/apply/state")
    fun queryMultiLinkApplyState(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * The PK result reuses the IM message type MultiLinkPKResultMessage. This HTTP response and
     * the pushed message share one model, so a field change there affects both.
     */
    @POST("live/link/multi/pk/info")
    fun getMultiLinkPkInfo(@Body requestBody: RequestBody?): Flowable<ResponseResult<MultiLinkPKResultMessage>>

    /**
     * User-specific slice of the room flow data, decoded into RoomUserMeta.
     */
    @POST("/live/flow/user/meta")
    fun getFlowUserMeta(@Body params: RequestBody): Flowable<ResponseResult<RoomUserMeta>>

    /**
     * Returns a list of RTCInfo. An empty list is a valid payload and is distinct from a failed
     * call, which surfaces as an error.
     */
    @POST("/live/link/multi/rtc/info")
    fun getMultiLinkRtcInfo(@Body params: RequestBody): Flowable<ResponseResult<List<RTCInfo>>>

    /**
     * The wake-up action answers with a WakeUpBean rather than a bare acknowledgement.
     */
    @POST("/live/action/room/wake/up")
    fun wakeUpRoom(@Body params: RequestBody): Flowable<ResponseResult<WakeUpBean>>

    /**
     * The payload is typed Any, so callers only learn whether the request succeeded and cannot
     * read returned data without casting.
     */
    @POST("/interactive/multi/game/exit")
    fun exitMultiGame(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * The anchor task report uses a v1 path. Its Any payload makes it an acknowledge-only call.
     */
    @POST("/anchor/task/v1/report/action")
    fun reportAnchorTaskAction(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Pendant metadata for the room flow. Operation-position pendants come from the separate
     * getPendantOperationPosition call as ResNichePendantBean.
     */
    @POST("/live/flow/pendant/meta")
    fun getFlowPendantMeta(@Body params: RequestBody): Flowable<ResponseResult<LivePendantMeta>>

    /**
     * Header area data for the room, decoded into LiveHeadInfo.
     */
    @POST("/live/room/header/info")
    fun getRoomHeaderInfo(@Body params: RequestBody): Flowable<ResponseResult<LiveHeadInfo>>

    /**
     * The recommendation list sits under /recommend, outside the /live and /living prefixes, yet
     * it still goes to the same class-level host.
     */
    @POST("/recommend/roomList")
    fun getRecommendRoomList(@Body params: RequestBody): Flowable<ResponseResult<List<LiveRoomBeanInfo>>>

    /**
     *  报名画画
     */
    @POST("/draw/game/join")
    fun joinDrawGame(@Body params: RequestBody): Flowable<ResponseResult<DoodleGameMessage.DoodleGameInfo>>

    //连屏空降直播间列表
    @POST("/living/room/fetch/follow-linking-list")
    fun fetchFollowLinkingList(@Body params: RequestBody): Flowable<ResponseResult<BaseListBean<HomeFollowLinkInfo>>>


    //粉丝团折扣面板
    @POST("/fansClub/discount/panel")
    fun getFansDiscountPanel(@Body params: RequestBody): Flowable<ResponseResult<FansDiscountPanelInfo>>

    /**
     * The multi-view list decodes into LiveCompetitionList. Like other lowercase live/ paths, it
     * has no leading slash.
     */
    @POST("live/multi/view/list")
    fun getMultiViewList(@Body requestBody: RequestBody?): Flowable<ResponseResult<LiveCompetitionList>>

    /**
     * 相应活动位对应的活动列表
     */
    @POST("/advert/activity/list")
    fun getAdvertActivityList(@Body params: RequestBody): Flowable<ResponseResult<LiveActivityCenterList>>

    /**
     * 过滤未在直播的房间
     */
    @POST("/living/room/fetch/filter-not-living-room")
    fun fetchFilterNotLivingRooms(@Body params: FilterLiveRoomBean): Flowable<ResponseResult<List<SlideInfo.LiveRoomInfo>>>

    /**
     * 心愿单列表
     */
    @POST("live/wish/get/by/audience")
    fun getWishListByAudience(@Body requestBody: RequestBody?): Flowable<ResponseResult<WishListInfo>>


    /** 查询贺卡回复类型**/
    @POST("/live/greeting/query/reply/type")
    fun getGreetReplyTypes(@Body params: RequestBody): Flowable<ResponseResult<List<GreetReplyBean>>>

    /**
     * This is the recharge call of the fans-club discount trio, next to panel and config. All
     * three share the /fansClub/discount prefix but return different beans, so each must be
     * fetched on its own. Fan club materials use the separate /fans/club prefix.
     */
    @POST("/fansClub/discount/recharge")
    fun getFansDiscountRecharge(@Body params: RequestBody): Flowable<ResponseResult<FansDiscountRechargeInfo>>

    /**
     * PK连麦v2接口
     */
    @POST("/live/linking/pk/v2/info")
    fun getPkLinkInfoV2(@Body params: RequestBody): Flowable<ResponseResult<PKLinkInfo>>

    /**
     * 获取红包雨状态接口
     */
    @POST("/redEnvelop/activity/partStatus")
    fun getRedPacketRainStatus(@Body params: RequestBody): Flowable<ResponseResult<RedPacketRainStatus>>

    /**
     * This call returns the same NobleAudienceInfoBean as getNobleAudienceList. Both lists feed
     * one model, and only the path decides which set the server returns.
     */
    @POST("/live/audience/list")
    fun getAudienceList(@Body params: RequestBody): Flowable<ResponseResult<NobleAudienceInfoBean>>

    /**
     * The Boolean payload is the server's support answer. A transport failure does not become
     * false; it surfaces as a Flowable error.
     */
    @POST("/live/trade/support/bx/coin")
    fun supportBxCoin(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    // 音聊场景信息
    @POST("live/voice/scene/current/info")
    fun getVoiceSceneInfo(@Body requestBody: RequestBody?): Flowable<ResponseResult<VoiceSceneInfo>>

    /**
     * 置顶分类直播间
     */
    @POST("/living/room/fetch/top-category-list")
    fun fetchTopCategoryRooms(@Body params: RequestBody): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

    //周星说明
    @POST("/live/gift/weekstar/depict")
    fun getWeekStarDepict(@Body params: RequestBody): Flowable<ResponseResult<WeekStarDescBean>>

    //获取直播间贵宾观众
    @POST("/live/audience/noble/list")
    fun getNobleAudienceList(@Body params: RequestBody): Flowable<ResponseResult<NobleAudienceInfoBean>>

    /**
     * PK连麦原接口
     */
    @POST("/live/linking/pk/info")
    fun getPkLinkData(@Body params: RequestBody): Flowable<ResponseResult<AVPKLinkData>>

    /**
     * 发送恋爱自述
     */
    @POST("/live/action/send/love/story")
    fun sendLoveStory(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    //清除返回上个房间信息
    @POST("/live/return/clear")
    fun clearReturnInfo(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Sending the carry gift returns GiftRewardResult. The v3 info call above only returns the
     * gift description as UpScoreGuidanceModel.
     */
    @POST("/anchor/carry/v1/present")
    fun presentCarryGift(@Body params: RequestBody): Flowable<ResponseResult<GiftRewardResult>>

    //校验心愿单礼物能否兑换
    @POST("/live/wish/gift/reward/check")
    fun checkWishGiftReward(@Body requestBody: RequestBody?): Flowable<ResponseResult<WishItemCheckResult>>

    //保存返回上个房间信息
    @POST("/live/return/save")
    fun saveReturnInfo(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    /*游戏商城入口信息*/
    @POST("/game/mall/entrance/info")
    fun getGameMallEntranceInfo(@Body params: RequestBody): Flowable<ResponseResult<GameMallEntranceInfo>>

    //回复贺卡
    @POST("/live/greeting/reply")
    fun replyGreeting(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 获取互动游戏状态列表
     */
    @POST("/interactive/game/state/list")
    fun getGameStateList(@Body params: RequestBody): Flowable<ResponseResult<List<GameStateInfoVO>>>

    /**
     * 结束多人连麦
     *
     * @param params 参数
     */
    @POST("/live/link/multi/end")
    fun endMultiLink(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    //设置炸弹
    @POST("live/link/multi/bomb/set")
    fun setMultiLinkBomb(@Body requestBody: RequestBody?): Flowable<ResponseResult<MultiLinkBombSelectResultInfo>>

    /**
     * The showroom user home page decodes into LiveGiftWallInfo from the user card package.
     */
    @POST("/live/showroom/user/home/page")
    fun getShowroomUserHomePage(@Body body: RequestBody?): Flowable<ResponseResult<LiveGiftWallInfo>>

    //获取推荐关注房间列表
    @POST("/living/room/fetch/recommend-follow-list")
    fun fetchRecommendFollowRooms(@Body params: RequestBody): Flowable<ResponseResult<List<HomeSimpleRoomInfo>>>

    //获取表情包详情
    @POST("/user/emoji/detail")
    fun getEmoticonDetail(@Body requestBody: RequestBody?): Flowable<ResponseResult<EmoticonInfo>>

    /**
     * The sponsor description reuses WeekStarDescBean, the same type as getWeekStarDepict, so both
     * description calls decode into one model.
     */
    @POST("/live/gift/sponsor/depict")
    fun getSponsorDepict(@Body params: RequestBody): Flowable<ResponseResult<WeekStarDescBean>>

    //获取表情包
    @POST("/user/emoji/scene")
    fun getEmoticonScene(@Body requestBody: RequestBody?): Flowable<ResponseResult<Emoticons>>

    /**
     * 获取关注房间列表
     */
    @POST("/living/room/fetch/follow-list")
    fun fetchFollowRooms(@Body params: RequestBody): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

    /**
     * 观众心跳
     */
    @POST("/live/audience/heartbeat")
    fun sendAudienceHeartbeat(@Body params: RequestBody): Flowable<ResponseResult<Unit>>

    /**
     * 简单抽奖
     */
    @POST("/lottery/activity/simpleLottery")
    fun drawSimpleLottery(@Body params: RequestBody): Flowable<ResponseResult<LotteryResult>>

    /**
     * 发送贺卡前进行校验
     */
    @POST("/live/greeting/pre/check")
    fun checkGreetingPre(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 获取上个房间信息
     */
    @POST("/live/return/info")
    fun getReturnInfo(@Body params: RequestBody): Flowable<ResponseResult<PreLiveRoomInfo>>

    /**
     * 获取鲨鱼pk信息
     */
    @POST("/live/linking/shark/info")
    fun getSharkLinkInfo(@Body params: RequestBody): Flowable<ResponseResult<AVLinkSharkData>>

    //退出SUD游戏
    @POST("/live/linking/sud/userExit")
    fun exitSudLink(@Body body: RequestBody?): Flowable<ResponseResult<Boolean>>

    //粉丝团折扣配置
    @POST("/fansClub/discount/config")
    fun getFansDiscountConfig(@Body params: RequestBody): Flowable<ResponseResult<FansDiscountConfigInfo>>

    //非置顶分类的直播间更多
    @POST("/living/room/fetch/category-list-of-more-live-room-page")
    fun fetchMoreCategoryRooms(@Body params: RequestBody): Flowable<ResponseResult<RecommendMoreCategoryBean>>

    //获取连麦信息
    @POST("/live/linking/current/info")
    fun getCurrentLinkInfo(@Body params: RequestBody): Flowable<ResponseResult<AVLinkData>>

    //获取房间游戏状态
    @POST("/live/flow/room/statemeta")
    fun getRoomStateMeta(@Body params: RequestBody): Flowable<ResponseResult<GameStateMeta>>

    /**
     * 获取炸弹信息
     */
    @POST("live/link/multi/bomb/info")
    fun getMultiLinkBombInfo(@Body requestBody: RequestBody?): Flowable<ResponseResult<MultiLinkBombInfo>>

    /**
     * 拉取红包雨开始页内容接口
     */
    @POST("/redEnvelop/activity/activityPart/startPageInfo")
    fun getRedPacketRainStartPage(@Body params: RequestBody?): Flowable<ResponseResult<RedPacketRainStartPageBean>>

    /**
     * The trade slice of the room flow data, decoded into RoomTradeMeta.
     */
    @POST("/live/flow/trade/meta")
    fun getFlowTradeMeta(@Body params: RequestBody): Flowable<ResponseResult<RoomTradeMeta>>

    /**
     * 获取分类页展示数据
     */
    @POST("/live/category/page/v1/display")
    fun getCategoryPageDisplay(@Body params: RequestBody): Flowable<ResponseResult<List<CategoryAllListBean>>>

    /**
     *直播间停留时长上报
     */
    @POST("live/stay/report")
    fun reportStay(@Body requestBody: RequestBody?): Flowable<ResponseResult<Any>>

    /**
     * 获取大社区推荐房间
     */
    @POST("/bx/community/living/room/recommend")
    fun getCommunityRecommendRooms(@Body params: RequestBody): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

    /**
     * The parting call returns the IM plugin type RedPacketRainPluginMessage. Pushed red packet
     * rain messages and this response therefore share one model.
     */
    @POST("/redEnvelop/activity/parting")
    fun getRedPacketRainParting(@Body params: RequestBody): Flowable<ResponseResult<RedPacketRainPluginMessage>>

    //新版获取连麦信息
    @POST("/live/link/multi/info")
    fun getMultiLinkInfo(@Body params: RequestBody): Flowable<ResponseResult<LinkMultiEntity>>

    //贵族幸运日信息
    @POST("/live/noble/luckyDay/v1/info")
    fun getNobleLuckyDayInfo(@Body params: RequestBody): Flowable<ResponseResult<NobleLuckyDayInfo>>

    //获取分类标签
    @POST("/home/category/v1/kkp/label")
    fun getCategoryLabels(@Body params: RequestBody): Flowable<ResponseResult<List<CategoryLabelInfo>>>

    //获取连麦话题
    @POST("/live/linking/topic/info")
    fun getLinkTopicInfo(@Body params: RequestBody): Flowable<ResponseResult<LinkTopicInfoData>>

    //非置顶分类的直播间
    @POST("/living/room/fetch/not-top-category-list")
    fun fetchNotTopCategoryRooms(@Body params: RequestBody): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

    /**
     * 获取分类列表
     */
    @POST("/home/category/v1/kkp")
    fun getCategorySecondList(@Body params: RequestBody): Flowable<ResponseResult<List<CategorySecondInfo>>>


    /**
     * User records for red packet rain. Like the start page call, it takes a nullable body.
     */
    @POST("/redEnvelop/activity/userRecord")
    fun getRedPacketRainRecords(@Body requestBody: RequestBody?): Flowable<ResponseResult<RedPacketRainRecordListBean>>


    /**
     * 获取直播间运营位挂件
     */
    @POST("live/pendant/room/operation/position")
    fun getPendantOperationPosition(@Body requestBody: RequestBody?): Flowable<ResponseResult<ResNichePendantBean>>

    /**
     * Stream info and enterFlowRoom both decode into RoomInfo, so a change to that class affects
     * both calls.
     */
    @POST("/live/stream/info")
    fun getStreamInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<RoomInfo>>

    /**
     * Follow counts come from the user relation service as FollowCountInfo.
     */
    @POST("/user/relation/query/follow/count")
    fun getFollowCount(@Body body: RequestBody): Flowable<ResponseResult<FollowCountInfo>>

    /**
     * Answer submission uses a v2 path and returns a DrawGuessResult. Joining a round goes through
     * joinDrawGame, and game configuration comes from getDrawGameList.
     */
    @POST("/draw/game/answer/v2")
    fun submitDrawAnswer(@Body params: RequestBody): Flowable<ResponseResult<DrawGuessResult>>

    //获取游戏名片配置
    @POST("/accompany/query/game/card")
    fun getGameCardConfig(@Body body: RequestBody): Flowable<ResponseResult<GameCardConfig>>

    /**
     * 获取你画我猜配置信息
     */
    @POST("/draw/game/common/list")
    fun getDrawGameList(@Body params: RequestBody): Flowable<ResponseResult<GameData>>

    /**
     * Room retain info maps onto InspireRetainConfig from the exit package.
     */
    @POST("/live/room/retain/info")
    fun getRoomRetainInfo(@Body params: RequestBody): Flowable<ResponseResult<InspireRetainConfig>>

    /**
     * Entering through the flow endpoint returns the room's RoomInfo directly, the same type as
     * getStreamInfo.
     */
    @POST("/live/flow/enter")
    fun enterFlowRoom(@Body params: RequestBody): Flowable<ResponseResult<RoomInfo>>

    /**
     * kkp旗帜PK信息
     */
    @POST("/live/linking/flag/pk/info")
    fun getFlagPkInfo(@Body params: RequestBody): Flowable<ResponseResult<FlagPkModel>>

    /**
     * 获取你画我猜引导信息
     */
    @POST("/draw/game/guide")
    fun getDrawGameGuide(@Body params: RequestBody): Flowable<ResponseResult<DrawGuessGuideInfo>>

    /**
     * Sending a game card returns Any. The card settings themselves are read through
     * getGameCardConfig.
     */
    @POST("/accompany/send/game/card")
    fun sendGameCard(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * The competition entrance returns a list of GrabHeadLinesInfo, a type from the IM message
     * package.
     */
    @POST("/live/competition/entrance")
    fun getCompetitionEntrance(@Body params: RequestBody): Flowable<ResponseResult<List<GrabHeadLinesInfo>>>

    /**
     * This method has no Body parameter. For a POST, Retrofit then sends an empty request body, so
     * the call carries no per-call parameters.
     */
    @POST("/user/youth/mode/alert")
    fun getYouthModeAlert(): Flowable<ResponseResult<YouthInfo>>


    /**
     * The audience's multi-link apply request has an Any payload. The resulting state can be read
     * back through queryMultiLinkApplyState.
     */
    @POST("live/link/multi/audience/apply")
    fun applyMultiLinkAudience(@Body requestBody: RequestBody?): Flowable<ResponseResult<Any>>

    /**
     * The core room slice of the flow data, decoded into RoomMeta.
     */
    @POST("/live/flow/room/meta")
    fun getRoomMeta(@Body params: RequestBody): Flowable<ResponseResult<RoomMeta>>

    //粉丝团素材
    @POST("/fans/club/materialV2")
    fun getFansMaterials(): Flowable<ResponseResult<List<FansMaterialBean>>>


    /**
     * The anchor heartbeat mirrors sendAudienceHeartbeat with a Unit payload. Retrofit's Rx
     * adapters send a new request for each subscription, so a periodic heartbeat needs a fresh
     * subscription or a repeat operator on every tick.
     */
    @POST("/live/anchor/heartbeat")
    fun sendAnchorHeartbeat(@Body params: RequestBody): Flowable<ResponseResult<Unit>>


    /**
     * Inner-swipe data decodes into SlideInfo. Its nested LiveRoomInfo type is also the list
     * element returned by fetchFilterNotLivingRooms.
     */
    @POST("/living/room/fetch/inner-swipe")
    fun fetchInnerSwipe(@Body params: RequestBody): Flowable<ResponseResult<SlideInfo>>

    /**
     *  发送贺卡
     */
    @POST("/live/greeting/send")
    fun sendGreeting(@Body params: RequestBody): Flowable<ResponseResult<GreetResponseBean>>
}
