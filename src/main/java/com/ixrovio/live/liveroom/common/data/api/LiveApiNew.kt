/*
 * Sends the live room's requests. Each public method packs its arguments into a request body with
 * body() and calls the matching method of LiveApiNewService, or of LiveApiService for the two
 * custom-gift calls. It then applies RxSchedulers.ioToMain, so the result arrives on the main
 * thread. Methods that send the current room without taking it as a parameter read
 * LiveRepository.instance.liveRoomId when they are called, so the repository must already hold
 * that room. Several methods only delegate to another method or recast its stream, and the object
 * holds no mutable state.
 */
package com.ixrovio.live.liveroom.common.data.api

import com.ixrovio.baselive.data.bean.VoiceSceneInfo
import com.ixrovio.baselive.im.msg.GrabHeadLinesInfo
import com.ixrovio.baselive.im.msg.RedPacketRainPluginMessage
import com.ixrovio.live.liveroom.chatcontainer.gamecard.card.GameCardConfig
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVPKLinkData
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountConfigInfo
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountPanelInfo
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountRechargeInfo
import com.ixrovio.live.liveroom.common.data.bean.FilterLiveRoomBean
import com.ixrovio.live.liveroom.common.data.bean.FollowCountInfo
import com.ixrovio.live.liveroom.common.data.bean.GameStateInfoVO
import com.ixrovio.live.liveroom.common.data.bean.GameStateMeta
import com.ixrovio.live.liveroom.common.data.bean.GreetReplyBean
import com.ixrovio.live.liveroom.common.data.bean.GreetResponseBean
import com.ixrovio.live.liveroom.common.data.bean.GuideMeta
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiEntity
import com.ixrovio.live.liveroom.common.data.bean.LiveActivityCenterList
import com.ixrovio.live.liveroom.common.data.bean.LiveCompetitionList
import com.ixrovio.live.liveroom.common.data.bean.LiveEnterConfig
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomBeanInfo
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
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationGiftInfo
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
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam

import io.reactivex.Flowable

import okhttp3.RequestBody

/**
 * 直播间新接口：每个方法按调用方给的参数组装请求体，交给 LiveApiNewService（少数走 LiveApiService），
 * 结果切回主线程后返回。本对象不保存状态。
 */
object LiveApiNew {

    /**
     * 默认分页大小
     */
    private const val PAGE_SIZE = 20

    /**
     * Kotlin 与 Java 调用方都可经由 instance 取到本对象
     */
    @JvmField
    val instance: LiveApiNew = this

    /**
     * Returns the same object as the instance field, so Kotlin callers, Java callers using
     * instance and Java callers using getInstance() all share one object.
     */
    fun getInstance(): LiveApiNew = this

    /**
     * Looked up from ApiServiceManager on every call rather than held in a field, so each request
     * uses whatever service the manager returns at that moment.
     */
    private fun service(): LiveApiNewService =
        ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)

    /**
     * Older service interface; only fetchCustomizationGift and verifyWords go through it.
     */
    private fun oldService(): LiveApiService =
        ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)

    /**
     * Turns key/value pairs into one request body in the order given. Values of any type, null
     * included, go to putParam unchanged. With no pairs, as in supportBxCoin or fetchFollowCount,
     * the body carries no parameters. Example: body("liveRoomId" to id, "source" to 1) puts two
     * params and builds one body.
     */
    private fun body(vararg params: Pair<String, Any?>): RequestBody {
        val builder = RequestParam.paramBuilder()
        params.forEach { builder.putParam(it.first, it.second) }
        return builder.build().requestBody
    }

    // region 直播间配置

    fun flowEnterRoom(liveRoomId: String?, source: Int?): Flowable<ResponseResult<RoomInfo>> =
        service().enterFlowRoom(body("liveRoomId" to liveRoomId, "source" to source))
            .compose(RxSchedulers.ioToMain())

    /**
     * This method and the next five fetch methods send only the current room id, read from
     * LiveRepository when the method runs. Whatever it holds, null included, is passed to
     * putParam.
     */
    fun fetchRoomMeta(): Flowable<ResponseResult<RoomMeta>> =
        service().getRoomMeta(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    fun fetchRoomTradeMeta(): Flowable<ResponseResult<RoomTradeMeta>> =
        service().getFlowTradeMeta(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    fun fetchRoomUserMeta(): Flowable<ResponseResult<RoomUserMeta>> =
        service().getFlowUserMeta(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    fun fetchGameStateMeta(): Flowable<ResponseResult<GameStateMeta>> =
        service().getRoomStateMeta(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    fun fetchGuideMeta(): Flowable<ResponseResult<GuideMeta>> =
        service().getFlowGuide(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    fun fetchLivePendantMeta(): Flowable<ResponseResult<LivePendantMeta>> =
        service().getFlowPendantMeta(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Unlike the fetch*Meta calls, the room id comes from the caller, so it does not depend on
     * what LiveRepository holds. scene is sent as given.
     */
    fun getLiveEnterConfig(liveRoomId: String?, scene: Int): Flowable<ResponseResult<LiveEnterConfig>> =
        service().getEnterConfig(body("liveRoomId" to liveRoomId, "scene" to scene))
            .compose(RxSchedulers.ioToMain())

    /**
     * Takes the room id explicitly and sends nothing else.
     */
    fun fetchLiveHeadInfo(liveRoomId: String?): Flowable<ResponseResult<LiveHeadInfo>> =
        service().getRoomHeaderInfo(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * 重新拉取当前直播间的流状态
     */
    fun fetchRoomStatus(): Flowable<ResponseResult<RoomInfo>> =
        service().getStreamInfo(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only the room id the caller passes in.
     */
    fun getVoiceScene(liveRoomId: String?): Flowable<ResponseResult<VoiceSceneInfo>> =
        service().getVoiceSceneInfo(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Uses the current room from LiveRepository, not a caller argument.
     */
    fun fetchInspireRetainConfig(): Flowable<ResponseResult<InspireRetainConfig>> =
        service().getRoomRetainInfo(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * The result type is Any, so the payload of this report carries no typed data for the caller.
     */
    fun longStayReport(): Flowable<ResponseResult<Any>> =
        service().reportStay(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only scene; no room id is included.
     */
    fun wakeUpLive(scene: String): Flowable<ResponseResult<WakeUpBean>> =
        service().wakeUpRoom(body("scene" to scene))
            .compose(RxSchedulers.ioToMain())

    /**
     * 回流：返回上一个直播间的预览信息
     */
    fun fetchPreLiveRoomInfo(liveRoomId: Int): Flowable<ResponseResult<PreLiveRoomInfo>> =
        service().getReturnInfo(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * 回流：在直播间停留满有效时长后上报该直播间与分区
     */
    fun fetchRoomCategoryInfo(liveRoomId: Int, categoryId: Int?): Flowable<ResponseResult<Any>> =
        service().saveReturnInfo(body("liveRoomId" to liveRoomId, "categoryId" to categoryId))
            .compose(RxSchedulers.ioToMain())

    // endregion

    // region 在线列表

    fun fetchAudiencePage(liveRoomId: String?, lastId: String? = null): Flowable<ResponseResult<NobleAudienceInfoBean>> =
        service().getAudienceList(body("liveRoomId" to liveRoomId, "lastId" to lastId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Same body shape as fetchAudiencePage but a different endpoint. When lastId is left out, it
     * is sent as null.
     */
    fun fetchNobleAudienceInfo(liveRoomId: String?, lastId: String? = null): Flowable<ResponseResult<NobleAudienceInfoBean>> =
        service().getNobleAudienceList(body("liveRoomId" to liveRoomId, "lastId" to lastId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only the room id passed in.
     */
    fun fetchNobleLuckyDay(liveRoomId: String?): Flowable<ResponseResult<NobleLuckyDayInfo>> =
        service().getNobleLuckyDayInfo(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    // endregion

    // region 连线、多人连麦与游戏

    fun getPKLinkData(liveRoomId: String?): Flowable<ResponseResult<AVPKLinkData>> =
        service().getPkLinkData(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Goes to the V2 PK endpoint and returns PKLinkInfo, while getPKLinkData uses getPkLinkData
     * and returns AVPKLinkData.
     */
    fun fetchPKLinkInfo(liveRoomId: String?): Flowable<ResponseResult<PKLinkInfo>> =
        service().getPkLinkInfoV2(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only the room id passed in.
     */
    fun getFlagPKInfo(liveRoomId: String?): Flowable<ResponseResult<FlagPkModel>> =
        service().getFlagPkInfo(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * 退出 SUD 互动游戏连线
     */
    fun checkFaceVerify(faceId: String?): Flowable<ResponseResult<Boolean>> =
        service().exitSudLink(body("faceId" to faceId))
            .compose(RxSchedulers.ioToMain())

    /**
     * roomId is sent under the key liveRoomId, the key the other link calls use.
     */
    fun fetchLinkMultiEntity(roomId: String?): Flowable<ResponseResult<LinkMultiEntity>> =
        service().getMultiLinkInfo(body("liveRoomId" to roomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Returns a list of RTCInfo for the room passed in.
     */
    fun fetchRtcInfo(liveRoomId: String?): Flowable<ResponseResult<List<RTCInfo>>> =
        service().getMultiLinkRtcInfo(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Queries the apply state of one multi-link session by its id and returns it as a Boolean.
     */
    fun fetchMultiLinkFlag(multiLinkId: String?): Flowable<ResponseResult<Boolean>> =
        service().queryMultiLinkApplyState(body("multiLinkId" to multiLinkId))
            .compose(RxSchedulers.ioToMain())

    /**
     * 退出多人连麦（下麦）
     */
    fun exitMultiLink(multiLinkId: String?): Flowable<ResponseResult<Boolean>> =
        service().endMultiLink(body("multiLinkId" to multiLinkId))
            .compose(RxSchedulers.ioToMain())

    /**
     * 离开直播间时退出多人连麦，与 exitMultiLink 相同
     */
    fun fetchMultiLinkInfo(multiLinkId: String?): Flowable<ResponseResult<Boolean>> =
        exitMultiLink(multiLinkId)

    /**
     * Returns the room's game states as a read-only list type.
     */
    fun getGameStateList(liveRoomId: String?): Flowable<ResponseResult<List<GameStateInfoVO>>> =
        service().getGameStateList(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Reuses the getGameStateList stream. Generic types are erased at runtime, so the cast only
     * changes the declared list type, and the request, body and threading are the same.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchGameStateInfo(liveRoomId: String?): Flowable<ResponseResult<MutableList<GameStateInfoVO>>> =
        getGameStateList(liveRoomId) as Flowable<ResponseResult<MutableList<GameStateInfoVO>>>

    /**
     * Sends the current room from LiveRepository.
     */
    fun drawGameGuide(): Flowable<ResponseResult<DrawGuessGuideInfo>> =
        service().getDrawGameGuide(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Only the category id is sent; submitGameCard below adds the current room.
     */
    fun queryGameCard(catId: String?): Flowable<ResponseResult<GameCardConfig>> =
        service().getGameCardConfig(body("catId" to catId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends catId together with the room id read from LiveRepository at call time.
     */
    fun submitGameCard(catId: String?): Flowable<ResponseResult<Any>> =
        service().sendGameCard(body("catId" to catId, "liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Uses the multi-view list endpoint for the current room.
     */
    fun getLiveCompetitionList(): Flowable<ResponseResult<LiveCompetitionList>> =
        service().getMultiViewList(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    // endregion

    // region 礼物、粉丝团与交易

    fun fetchFansDiscountConfig(anchorUid: String?, scene: Int): Flowable<ResponseResult<FansDiscountConfigInfo>> =
        service().getFansDiscountConfig(body("anchorUid" to anchorUid, "scene" to scene))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends anchorUid and userIdentity unchanged; only the anchor is required by the signature to
     * be a nullable String.
     */
    fun fetchFansDiscountPanel(anchorUid: String?, userIdentity: Int): Flowable<ResponseResult<FansDiscountPanelInfo>> =
        service().getFansDiscountPanel(body("anchorUid" to anchorUid, "userIdentity" to userIdentity))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only the anchor uid.
     */
    fun fetchFansDiscountRecharge(anchorUid: String?): Flowable<ResponseResult<FansDiscountRechargeInfo>> =
        service().getFansDiscountRecharge(body("anchorUid" to anchorUid))
            .compose(RxSchedulers.ioToMain())

    /**
     * The older service takes giftId and the current room id as separate arguments, so no body is
     * built here.
     */
    fun fetchCustomizationGift(giftId: Int): Flowable<ResponseResult<CustomizationGiftInfo>> =
        oldService().getCustomGiftInfo(giftId, LiveRepository.instance.liveRoomId)
            .compose(RxSchedulers.ioToMain())

    /**
     * 校验定制礼物文字
     */
    fun verifyWords(words: String?): Flowable<ResponseResult<Any>> =
        oldService().checkGiftCustom(body("words" to words))
            .compose(RxSchedulers.ioToMain())

    /**
     * 升分引导：赠送主播携带的礼物
     */
    fun fetchGiftRewardResult(playType: Any?, poolId: Any?, anchorUid: String?): Flowable<ResponseResult<GiftRewardResult>> =
        service().presentCarryGift(body("playType" to playType, "poolId" to poolId, "anchorUid" to anchorUid))
            .compose(RxSchedulers.ioToMain())

    /**
     * Reads the carried-gift info for the current room; fetchGiftRewardResult above sends the
     * carried gift.
     */
    fun fetchUpScoreGuidance(): Flowable<ResponseResult<UpScoreGuidanceModel>> =
        service().getCarryGiftInfo(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only the uid passed in.
     */
    fun fetchUpScoreFirstRecharge(uid: String?): Flowable<ResponseResult<UpScoreFirstRechargeBean>> =
        service().checkFirstCharge(body("uid" to uid))
            .compose(RxSchedulers.ioToMain())

    /**
     * Takes the room id as an Int, unlike the String ids most methods here accept.
     */
    fun fetchUpScoreFirstRechargeGuide(liveRoomId: Int): Flowable<ResponseResult<UpScoreFirstRechargeGuideInfo>> =
        service().getFirstRechargeGuideInfo(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends the current room from LiveRepository.
     */
    fun getTwoRocketGiftInfo(): Flowable<ResponseResult<TwoRocketGiftInfo>> =
        service().getRocketCouponGiftConfig(body("liveRoomId" to LiveRepository.instance.liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * 冠名礼物的描述
     */
    fun fetchWeekStarDesc(
        opId: Any?,
        giftId: Any?,
        giftType: Any?,
        sponsorType: Any?,
        giftRankCount: Int,
        liveRoomId: String?
    ): Flowable<ResponseResult<WeekStarDescBean>> =
        service().getSponsorDepict(
            body(
                "opId" to opId,
                "giftId" to giftId,
                "giftType" to giftType,
                "sponsorType" to sponsorType,
                "giftRankCount" to giftRankCount,
                "liveRoomId" to liveRoomId
            )
        ).compose(RxSchedulers.ioToMain())

    /**
     * 周星礼物的描述
     */
    fun fetchWeekStarRank(pixelId: Int, giftRankCount: Int): Flowable<ResponseResult<WeekStarDescBean>> =
        service().getWeekStarDepict(body("pixelId" to pixelId, "giftRankCount" to giftRankCount))
            .compose(RxSchedulers.ioToMain())

    /**
     * All six arguments go into one body in the order listed. recUid and riskTraceId are passed
     * through unchanged, null included.
     */
    fun lottery(
        rewardBatchType: Int,
        count: Int,
        poolId: Int,
        recUid: String?,
        riskTraceId: String?,
        liveRoomId: String?
    ): Flowable<ResponseResult<LotteryResult>> =
        service().drawSimpleLottery(
            body(
                "rewardBatchType" to rewardBatchType,
                "count" to count,
                "poolId" to poolId,
                "recUid" to recUid,
                "riskTraceId" to riskTraceId,
                "liveRoomId" to liveRoomId
            )
        ).compose(RxSchedulers.ioToMain())

    /**
     * Sends only the anchor uid.
     */
    fun getWishList(anchorUid: String?): Flowable<ResponseResult<WishListInfo>> =
        service().getWishListByAudience(body("anchorUid" to anchorUid))
            .compose(RxSchedulers.ioToMain())

    /**
     * giftPoolId is Any?, so the value is passed to putParam in whatever type the caller holds.
     */
    fun wishGiftRewardCheck(
        giftPoolId: Any?,
        giftId: String?,
        giftType: String?,
        anchorUid: String?
    ): Flowable<ResponseResult<WishItemCheckResult>> =
        service().checkWishGiftReward(
            body("giftPoolId" to giftPoolId, "giftId" to giftId, "giftType" to giftType, "anchorUid" to anchorUid)
        ).compose(RxSchedulers.ioToMain())

    /**
     * Empty body: the client sends no parameters for this endpoint.
     */
    fun supportBxCoin(): Flowable<ResponseResult<Boolean>> =
        service().supportBxCoin(body())
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only the uid whose gift wall is requested.
     */
    fun fetchLiveGiftWall(uid: String?): Flowable<ResponseResult<LiveGiftWallInfo>> =
        service().getShowroomUserHomePage(body("uid" to uid))
            .compose(RxSchedulers.ioToMain())

    // endregion

    // region 挂件与活动

    fun fetchNichePendant(liveRoomId: String?): Flowable<ResponseResult<ResNichePendantBean>> =
        service().getPendantOperationPosition(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only the room id passed in.
     */
    fun fetchLiveActivityCenter(liveRoomId: String?): Flowable<ResponseResult<LiveActivityCenterList>> =
        service().getAdvertActivityList(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only the anchor uid and returns a list.
     */
    fun fetchGrabHeadLines(anchorUid: String?): Flowable<ResponseResult<List<GrabHeadLinesInfo>>> =
        service().getCompetitionEntrance(body("anchorUid" to anchorUid))
            .compose(RxSchedulers.ioToMain())

    /**
     * Delegates to fetchGrabHeadLines, so both names make the same request.
     */
    fun getGrabHeadLinesInfo(anchorUid: String?): Flowable<ResponseResult<List<GrabHeadLinesInfo>>> =
        fetchGrabHeadLines(anchorUid)

    /**
     * Keyed by anchorUid. The three red packet rain calls below are keyed by activityPartId
     * instead.
     */
    fun getRedPacketRainPluginMessage(anchorUid: String?): Flowable<ResponseResult<RedPacketRainPluginMessage>> =
        service().getRedPacketRainParting(body("anchorUid" to anchorUid))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only activityPartId.
     */
    fun getRedPacketRainStatus(activityPartId: String?): Flowable<ResponseResult<RedPacketRainStatus>> =
        service().getRedPacketRainStatus(body("activityPartId" to activityPartId))
            .compose(RxSchedulers.ioToMain())

    fun getRedPacketRainStartPage(activityPartId: String?): Flowable<ResponseResult<RedPacketRainStartPageBean>> =
        service().getRedPacketRainStartPage(body("activityPartId" to activityPartId))
            .compose(RxSchedulers.ioToMain())

    fun getRedPacketRainRecords(activityPartId: String?): Flowable<ResponseResult<RedPacketRainRecordListBean>> =
        service().getRedPacketRainRecords(body("activityPartId" to activityPartId))
            .compose(RxSchedulers.ioToMain())

    // endregion

    // region 打招呼

    fun greetingPreCheck(uid: String?): Flowable<ResponseResult<Boolean>> =
        service().checkGreetingPre(body("uid" to uid))
            .compose(RxSchedulers.ioToMain())

    /**
     * 发送打招呼：type 0 为主播批量打招呼，1 为对进场用户打招呼
     */
    fun sendGreetMessages(type: Int, uids: List<String>): Flowable<ResponseResult<GreetResponseBean>> =
        service().sendGreeting(
            body("type" to type, "uids" to uids, "liveRoomId" to LiveRepository.instance.liveRoomId)
        ).compose(RxSchedulers.ioToMain())

    /**
     * Lists the reply types for one greeting record.
     */
    fun greetingQuery(recordId: Int): Flowable<ResponseResult<List<GreetReplyBean>>> =
        service().getGreetReplyTypes(body("recordId" to recordId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends the chosen replyType with a recordId, the same key greetingQuery uses.
     */
    fun replyGreet(replyType: Int, recordId: Int): Flowable<ResponseResult<Boolean>> =
        service().replyGreeting(body("replyType" to replyType, "recordId" to recordId))
            .compose(RxSchedulers.ioToMain())

    // endregion

    // region 直播列表

    fun fetchFollowCount(): Flowable<ResponseResult<FollowCountInfo>> =
        service().getFollowCount(body())
            .compose(RxSchedulers.ioToMain())

    /**
     * anchor and scene are sent as given, and the result is a paged BaseListBean.
     */
    fun fetchHomeFollowLinks(anchor: String?, scene: Int): Flowable<ResponseResult<BaseListBean<HomeFollowLinkInfo>>> =
        service().fetchFollowLinkingList(body("anchor" to anchor, "scene" to scene))
            .compose(RxSchedulers.ioToMain())

    /**
     * The unchecked cast is applied after compose and only changes the declared list type of the
     * same stream.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchHomeSimpleRoomList(scene: Int): Flowable<ResponseResult<MutableList<HomeSimpleRoomInfo>>> =
        service().fetchRecommendFollowRooms(body("scene" to scene))
            .compose(RxSchedulers.ioToMain()) as Flowable<ResponseResult<MutableList<HomeSimpleRoomInfo>>>

    /**
     * scene is nullable here, and a null is passed on unchanged.
     */
    fun fetchSimpleRoomPage(anchor: String?, scene: Int?): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> =
        service().fetchFollowRooms(body("anchor" to anchor, "scene" to scene))
            .compose(RxSchedulers.ioToMain())

    /**
     * nextId is sent under the key anchor, the key the other list calls use for their position
     * value.
     */
    fun fetchHomeLive(categoryId: Int?, nextId: String?, schemaSource: Int?): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> =
        service().fetchTopCategoryRooms(
            body("categoryId" to categoryId, "anchor" to nextId, "schemaSource" to schemaSource)
        ).compose(RxSchedulers.ioToMain())

    /**
     * 一级分区直播列表分页
     */
    fun fetchLiveRoomPage(
        page: Int?,
        anchor: String?,
        pageSize: Int = PAGE_SIZE,
        showDynamic: Boolean = false
    ): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> =
        service().fetchTopCategoryRooms(
            body("categoryId" to page, "anchor" to anchor, "limit" to pageSize, "showDynamic" to showDynamic)
        ).compose(RxSchedulers.ioToMain())

    fun fetchLiveRoomPage(categoryId: Int?, anchor: String?, loadCaches: Boolean): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> =
        fetchLiveRoomPage(categoryId, anchor, PAGE_SIZE, loadCaches)

    /**
     * 二级分区直播列表分页
     */
    fun fetchHomeSimpleRoomPage(
        page: Int?,
        orderBy: String?,
        showAuth: Boolean,
        showFace: String?,
        showSingB: Boolean
    ): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> =
        service().fetchNotTopCategoryRooms(
            body(
                "categoryId" to page,
                "anchor" to orderBy,
                "needFilter" to showAuth,
                "limit" to showFace,
                "showDynamic" to showSingB
            )
        ).compose(RxSchedulers.ioToMain())

    /**
     * Builds one body and sends it to either the top-level or the lower-level category endpoint.
     */
    fun fetchCategoryRooms(
        categoryId: Int?,
        anchor: String?,
        isDisplayCategory: Boolean,
        channelId: String?
    ): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> {
        val params = body("categoryId" to categoryId, "anchor" to anchor, "channelId" to channelId)
        // Example: isDisplayCategory true sends the body to fetchTopCategoryRooms, and false sends
        // it to fetchNotTopCategoryRooms. The body is the same either way.
        val request = if (isDisplayCategory) service().fetchTopCategoryRooms(params) else service().fetchNotTopCategoryRooms(params)
        return request.compose(RxSchedulers.ioToMain())
    }

    /**
     * Uses the top-category endpoint with sex and anchor but no categoryId.
     */
    fun fetchRecommendRooms(sex: Int, anchor: String?): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> =
        service().fetchTopCategoryRooms(body("sex" to sex, "anchor" to anchor))
            .compose(RxSchedulers.ioToMain())

    /**
     * categoryId is Any?, so it is passed through in whatever type the caller has.
     */
    fun fetchNearbyRoomList(categoryId: Any?): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> =
        service().getCommunityRecommendRooms(body("categoryId" to categoryId))
            .compose(RxSchedulers.ioToMain())

    /**
     * Empty body; returns every category entry as a list.
     */
    fun fetchCategoryAllList(): Flowable<ResponseResult<List<CategoryAllListBean>>> =
        service().getCategoryPageDisplay(body())
            .compose(RxSchedulers.ioToMain())

    /**
     * Sends only the category id.
     */
    fun fetchCategoryLabels(categoryId: String): Flowable<ResponseResult<List<CategoryLabelInfo>>> =
        service().getCategoryLabels(body("categoryId" to categoryId))
            .compose(RxSchedulers.ioToMain())

    /**
     * 二级分区列表：isKkp 为 true 时取分区页的二级分区，否则取游戏分区的配置
     */
    fun fetchCategorySecondList(isKkp: Boolean, categoryId: String): Flowable<ResponseResult<List<CategorySecondInfo>>> {
        val params = body("categoryId" to categoryId)
        // Example: isKkp false sends the same request as fetchCategoryDetail(categoryId).
        val request = if (isKkp) service().getCategorySecondList(params) else service().getGameBannerConfig(params)
        return request.compose(RxSchedulers.ioToMain())
    }

    /** 首页推荐的游戏专区 banner 配置 */
    fun fetchCategoryDetail(categoryId: String): Flowable<ResponseResult<List<CategorySecondInfo>>> =
        service().getGameBannerConfig(body("categoryId" to categoryId)).compose(RxSchedulers.ioToMain())

    /**
     * Takes the room id as an Int.
     */
    fun fetchRecommendMoreCategory(liveRoomId: Int): Flowable<ResponseResult<RecommendMoreCategoryBean>> =
        service().fetchMoreCategoryRooms(body("liveRoomId" to liveRoomId))
            .compose(RxSchedulers.ioToMain())

    /**
     * anchor is non-null here, unlike in most list calls.
     */
    fun fetchSlideInfo(anchor: String, categoryId: Any?, limit: Int): Flowable<ResponseResult<SlideInfo>> =
        service().fetchInnerSwipe(body("anchor" to anchor, "categoryId" to categoryId, "limit" to limit))
            .compose(RxSchedulers.ioToMain())

    /**
     * Posts a FilterLiveRoomBean built from the id list instead of a body() map, and a null list
     * is wrapped unchanged.
     */
    fun fetchFilteredLiveRooms(liveRoomIds: List<Long>?): Flowable<ResponseResult<List<SlideInfo.LiveRoomInfo>>> =
        service().fetchFilterNotLivingRooms(FilterLiveRoomBean(liveRoomIds))
            .compose(RxSchedulers.ioToMain())

    /**
     * Empty body; the service decides what to recommend.
     */
    fun fetchLiveRoomBeanList(): Flowable<ResponseResult<List<LiveRoomBeanInfo>>> =
        service().getRecommendRoomList(body())
            .compose(RxSchedulers.ioToMain())

    /**
     * The youth-mode alert call takes no arguments, so not even an empty body is built.
     */
    fun fetchYouthInfo(): Flowable<ResponseResult<YouthInfo>> =
        service().getYouthModeAlert()
            .compose(RxSchedulers.ioToMain())

    // endregion
}
