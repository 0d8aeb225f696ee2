/*
 * Wraps the live room's network calls as methods on one singleton, each returning an RxJava
 * Flowable. Almost every method follows the same path: it gets a service proxy for LiveApiService
 * or LiveApiNewService from ApiServiceManager, builds a body from string-keyed values with
 * RequestParam.paramBuilder(), passes `requestBody` (or plain arguments) to one service method,
 * and composes the result with RxSchedulers.ioToMain(). The object keeps no mutable state of its
 * own. The only outside state it reads is the current room id from LiveRepository, in
 * getExperienceCardInfo and getCurrentGiftDetails. rewardGiftByTab is the one method that builds
 * its Flowable with Flowable.create instead of calling a service, and four methods run the
 * response through ResponseFunc so they emit bare payloads rather than ResponseResult wrappers.
 */
package com.ixrovio.live.liveroom.common.data.api

import com.alibaba.fastjson.JSONArray
import com.ixrovio.baselive.data.bean.GameMallEntranceInfo
import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.baselive.im.msg.MultiLinkPKResultMessage
import com.ixrovio.baselive.user.model.FansMaterialBean
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkSharkData
import com.ixrovio.live.liveroom.common.data.bean.AnnualActivityInfo
import com.ixrovio.live.liveroom.common.data.bean.BalanceInfo
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.ixrovio.live.liveroom.common.data.bean.BusinessOfficialMessage
import com.ixrovio.live.liveroom.common.data.bean.CheckActivityResult
import com.ixrovio.live.liveroom.common.data.bean.ChestData
import com.ixrovio.live.liveroom.common.data.bean.DoodleChannel
import com.ixrovio.live.liveroom.common.data.bean.DoodleStreamData
import com.ixrovio.live.liveroom.common.data.bean.DrawGuessResult
import com.ixrovio.live.liveroom.common.data.bean.GameData
import com.ixrovio.live.liveroom.common.data.bean.GuideInfo
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.live.liveroom.common.data.bean.LinkTopicInfoData
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.ixrovio.live.liveroom.common.data.bean.LiveManageInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveMicSequence
import com.ixrovio.live.liveroom.common.data.bean.LivePartsInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMore
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorItem
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkBombInfo
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkBombSelectResultInfo
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkSpyResultInfo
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
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftCacheInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardParameter
import com.ixrovio.live.pages.common.dialog.LiveRoomShareInfoEntity
import com.ixrovio.live.liveroom.common.data.bean.Noble
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.util.ArrayList

/**
 * Stateless singleton whose methods are independent of each other and can be called in any order.
 * Every method obtains its service proxy anew on each call and builds a fresh parameter body. All
 * values such as timestamps or the repository room id are therefore captured when the method is
 * called, not when the returned Flowable is subscribed.
 */
object LiveApi {

    @JvmField
    val instance: LiveApi = this

    /**
     * Java-style accessor for the same singleton that `instance` holds; both refer to one object,
     * so callers may use either.
     */
    fun getInstance(): LiveApi = this

    /**
     * 获取用户信息
     */
    fun getUserInfo(): Flowable<ResponseResult<UserInfo>> {
        // No values are put into the builder here, so the service receives whatever build()
        // produces with no caller-supplied keys.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().build()
        return service.getUserInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * This call uses the key "roomId", while most room calls in this object use "liveRoomId". A
     * caller who copies the key from a neighbouring method would send a body this endpoint does
     * not read under that name.
     */
    fun reportRoom(roomId: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("roomId", roomId).build()
        return service.reportRoom(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the uid to the service's addAdmin method. The Boolean in the result is whatever that
     * endpoint returns, so callers should read it by that endpoint's meaning.
     */
    fun queryUserFlag(uid: String): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("uid", uid).build()
        return service.addAdmin(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Calls useExperienceCard with the room id read from LiveRepository.instance.getLiveRoomId()
     * at call time, not taken as an argument. `type` goes out under "goodsType", and `goodsFrom`
     * is the extra key that the check-style calls below do not send. For example, if the
     * repository holds room "88" when this runs, "88" is sent even if the room changes before
     * subscription.
     */
    fun getExperienceCardInfo(
            goodsId: Int?,
            num: Int,
            type: Int?,
            goodsFrom: String): Flowable<ResponseResult<NobleExperienceCardInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("goodsId", goodsId)
                .putParam("num", num)
                .putParam("goodsType", type)
                .putParam("goodsFrom", goodsFrom)
                .putParam("liveRoomId", LiveRepository.instance.getLiveRoomId()).build()
        return service.useExperienceCard(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取体验卡信息
     */
    fun getExperienceInfo(giftId: Int?, amount: Int, taskType: Int?, roomId: String): Flowable<ResponseResult<GoodsCheckInfoBean>> {
        // giftId is renamed to "goodsId", amount to "num" and taskType to "goodsType". This is the
        // same key set that goodsCheck and checkGoodsInfo send, but the body goes to
        // getExperienceCardInfo. Null giftId or taskType are handed to putParam unchanged, and
        // what that does with null is decided there.
        val param = RequestParam.paramBuilder()
                .putParam("goodsId", giftId)
                .putParam("num", amount)
                .putParam("goodsType", taskType)
                .putParam("liveRoomId", roomId).build()
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getExperienceCardInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 查询体验卡信息
     */
    fun goodsCheck(giftId: Int?, amount: Int, taskType: Int?, roomId: String): Flowable<ResponseResult<GoodsCheckInfoBean>> {
        // Builds exactly the body checkGoodsInfo builds and calls the same checkGoods method. Only
        // the parameter names differ (giftId, amount, taskType against goodsId, num, type), so
        // either one can be used for the same request.
        val param = RequestParam.paramBuilder()
                .putParam("goodsId", giftId)
                .putParam("num", amount)
                .putParam("goodsType", taskType)
                .putParam("liveRoomId", roomId).build()
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .checkGoods(param.requestBody).compose(RxSchedulers.ioToMain())
    }


    /**
     * This call uses LiveApiNewService rather than LiveApiService. The two services are separate
     * proxies, so moving a call between them changes which interface must declare the method.
     */
    fun sendLoveStory(liveRoomId:String): Flowable<ResponseResult<Any>> {

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
           val param = RequestParam.paramBuilder().putParam("liveRoomId", liveRoomId).build()
        return service.sendLoveStory(param.requestBody).compose(RxSchedulers.ioToMain())

    }

    /**
     * The timestamp is System.currentTimeMillis() taken while the body is built, so it is fixed
     * when this method runs. A Flowable that is subscribed later or resubscribed on retry sends
     * the same timestamp, and a fresh heartbeat needs a fresh call to this method.
     */
    fun reportHeartbeat(liveRoomId: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("timestamp", System.currentTimeMillis()).build()
        return service.reportHeartbeat(param.requestBody).compose(RxSchedulers.ioToMain())
    }


    /**
     * 离开直播间时上报（带离开时间戳）
     */
    fun reportLiveTimestamp(liveRoomId: String): Flowable<ResponseResult<Any>> {
        // Builds the same two keys as reportHeartbeat but sends them to leaveRoom. The leave time
        // is fixed when this method is called, in the same way as the heartbeat timestamp.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("timestamp", System.currentTimeMillis()).build()
        return service.leaveRoom(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the uid to the service's removeAdmin method, which is the counterpart endpoint of the
     * one queryUserFlag uses; the Boolean is that endpoint's result.
     */
    fun queryUserStatus(uid: String): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("uid", uid).build()
        return service.removeAdmin(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 查询管理信息
     */
    fun getLiveManageInfo(anchorUid: String, uid: String): Flowable<ResponseResult<LiveManageInfo>> {
        // Sends both the anchor's uid and the target uid to queryManagement. The two are separate
        // Strings, so swapped arguments still compile and send the values under the wrong keys.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("anchorUid", anchorUid)
                .putParam("uid", uid).build()
        return service.queryManagement(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends only the room id, to the service's warnUser method.
     */
    fun queryLiveRoomFlag(liveRoomId: String): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.warnUser(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends only the room id, to the service's cancelBlock method.
     */
    fun queryLiveRoomState(liveRoomId: String): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.cancelBlock(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 主播查询在线信息
     */
    fun getLivePeopleInfo(liveRoomId: String, uid: String, roomType: String): Flowable<ResponseResult<LivePeopleInfo>> {
        // roomType is sent as a String as given; no conversion or default is applied here.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("uid", uid)
                .putParam("roomType", roomType).build()
        return service.getLivePeopleInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Calls getHotBarrageWords. An empty room yields whatever list the service returns; this
     * method adds no filtering.
     */
    fun getLiveHotWords(liveRoomId: String): Flowable<ResponseResult<List<LiveHotWord>>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.getHotBarrageWords(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Single-key body with the room id, passed straight to getLiveParts.
     */
    fun getLiveParts(liveRoomId: String): Flowable<ResponseResult<LivePartsInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.getLiveParts(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * No RequestParam body is built here. The room id is read from LiveRepository at call time and
     * passed directly as an argument to getGraffitiGifts.
     */
    fun getCurrentGiftDetails(): Flowable<ResponseResult<ArrayList<GiftDetailInfo>>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getGraffitiGifts(LiveRepository.instance.getLiveRoomId()).compose(RxSchedulers.ioToMain())

    }

    /**
     * 请求礼物tab分类
     */
    fun getGiftTabs(
            liveRoomId: String
    ): Flowable<ResponseResult<ArrayList<GiftTabInfo>>> {
        // The room id is passed directly as a service argument rather than in a body, so the key
        // name used on the wire is set by the service declaration, not here.
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java).getTabLevels(liveRoomId).compose(RxSchedulers.ioToMain())
    }

    /**
     * 请求开箱信息
     */
    fun getChestData(liveRoomId: String): Flowable<ResponseResult<ChestData>> {
        // The body holds only the room id and is sent to openChest, so calling this method issues
        // that request rather than only reading data.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.openChest(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取红包信息
     */
    fun getRedPacketInfo(redpacketNum: String): Flowable<ResponseResult<RedPacketInfoBean>> {
        // The red packet number is passed directly as a service argument, without a RequestParam
        // body.
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java).getRedPacketInfo(redpacketNum).compose(RxSchedulers.ioToMain())
    }

    /**
     * 领取红包
     */
    fun receiveRedPacket(redpacketNum: String, liveRoomId: String): Flowable<ResponseResult<ReceiveRedpacketResult>> {
        // Unlike getRedPacketInfo, this sends the room id together with the packet number in a
        // body to receiveRedpacket.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("redpacketNum", redpacketNum).build()
        return service.receiveRedpacket(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * No RequestParam body is built here; the whole RewardParameter is handed to
     * RewardGiftByTabSubscriber. Flowable.create reuses that one on-subscribe instance for every
     * subscription of the returned Flowable, so any state it keeps is shared by all of them.
     */
    fun rewardGiftByTab(rewardParameter: RewardParameter): Flowable<ResponseResult<GiftRewardResult>> {
        // This Flowable is built by RewardGiftByTabSubscriber and is not composed with
        // RxSchedulers.ioToMain(), unlike every other call here. Threading is therefore left to
        // the on-subscribe and the caller. BUFFER keeps every emitted item queued when the
        // subscriber is slower than the source.
        return Flowable.create(RewardGiftByTabSubscriber(rewardParameter), BackpressureStrategy.BUFFER)
    }

    /**
     * 查询礼物详细
     */
    fun getGiftDetails(liveRoomId: String, tabId: Int): Flowable<ResponseResult<ArrayList<GiftDetailInfo>>> {
        // Room id and tab id go to getGiftList as direct arguments; tabId is an Int while
        // liveRoomId is a String.
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getGiftList(liveRoomId, tabId).compose(RxSchedulers.ioToMain())

    }

    fun getStickers(): Flowable<ResponseResult<ArrayList<StickerInfo>>> {
        // No parameters at all; the sticker list does not depend on the room here.
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java).getStickerIcons().compose(RxSchedulers.ioToMain())

    }

    /**
     * 礼物档次
     */
    fun getGiftLevel(giftId: Int, giftType: Int): Flowable<ResponseResult<GiftLevel>> {
        // Both ids are passed to getGiftLevel as direct Int arguments, so their order matches the
        // service declaration: gift id first, then gift type.
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java).getGiftLevel(giftId, giftType).compose(RxSchedulers.ioToMain())
    }

    /**
     * 礼物缓存
     */
    fun getGiftCache(liveRoomId: String): Flowable<ResponseResult<ArrayList<GiftCacheInfo>>> {
        // The room id goes to getTabGifts as a direct argument. The result is a list of
        // GiftCacheInfo rather than GiftDetailInfo.
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java).getTabGifts(liveRoomId).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取时光盒面板
     */
    fun getTimeBoxPanel(): Flowable<ResponseResult<TimeBoxPanelAll>> {
        // No parameters; the panel data is requested through getTimeBoxAll.
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java).getTimeBoxAll().compose(RxSchedulers.ioToMain())
    }

    /**
     * 送礼走orderid的礼物
     * @param uid 赠送用户id
     * @param receiverUid 收信人id
     * @param liveRoomId 直播间id
     * @param liveType 直播间类型
     */
    fun sendUpScoreDiscountGift(uid: String, poolId: String, receiverUid: String, liveRoomId: String, liveType: String, count: String = "1"): Flowable<ResponseResult<UpScoreDiscountGiftOrderInfo>> {
        // count is a String with default "1", so a caller that omits it sends "1" under "count".
        // Every value, including count, is sent as a String. poolId sits between uid and
        // receiverUid, all Strings, so argument order matters. The body goes to payThirdGift.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("uid", uid)
                .putParam("poolId", poolId)
                .putParam("receiverUid", receiverUid)
                .putParam("liveRoomId", liveRoomId)
                .putParam("liveType", liveType)
                .putParam("count", count).build()
        return service.payThirdGift(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the room id to getRoundInfo and returns a RoundOnBean.
     */
    fun getRoundOnInfo(liveRoomId: String): Flowable<ResponseResult<RoundOnBean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.getRoundInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Uses LiveApiNewService and sends "faceId" as its only key; no room id is included.
     */
    fun getLinkTopicInfo(faceId: String): Flowable<ResponseResult<LinkTopicInfoData>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("faceId", faceId).build()
        return service.getLinkTopicInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 上麦信息
     */
    fun getMicSequence(liveRoomId: String): Flowable<ResponseResult<List<LiveMicSequence>>> {
        // The body goes to getRoundManageList, and the result is a list of LiveMicSequence.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.getRoundManageList(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 上麦主播信息
     */
    fun searchMicAnchors(liveRoomId: String, searchKeyword: String): Flowable<ResponseResult<ArrayList<MicAnchorItem>>> {
        // searchKeyword is sent as given; an empty keyword is not special-cased here.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("searchKeyword", searchKeyword).build()
        return service.searchMicAnchors(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * No body; the Noble result comes from getNobleBarrage.
     */
    fun getNobleBanner(): Flowable<ResponseResult<Noble>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getNobleBarrage().compose(RxSchedulers.ioToMain())
    }

    /**
     * liveRoomId may be null and is passed to putParam as is. `enable` is sent under the key
     * "enabled", and the body goes to getNoblePrivilegeRank.
     */
    fun setNobleRankPrivilege(liveRoomId: String?, enable: Int): Flowable<ResponseResult<NobleRankPrivilege>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("enabled", enable).build()
        return service.getNoblePrivilegeRank(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the room id to fetchRedpacketInfo; the result type is left as Any, so callers must
     * cast whatever comes back.
     */
    fun getRedPacketCache(liveRoomId: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.fetchRedpacketInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Builds liveRoomId, uid and duration and sends them to the service's kickUser method. The
     * three report*Time methods below build the identical body but each calls a different service
     * method, so changing one does not change the others.
     */
    fun reportPlayTime(liveRoomId: String, uid: String, duration: Int): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("uid", uid)
                .putParam("duration", duration).build()
        return service.kickUser(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Same body as reportPlayTime; sent to the service's cancelMute method.
     */
    fun reportWatchTime(liveRoomId: String, uid: String, duration: Int): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("uid", uid)
                .putParam("duration", duration).build()
        return service.cancelMute(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Same body as reportPlayTime; sent to the service's muteUser method.
     */
    fun reportLiveTime(liveRoomId: String, uid: String, duration: Int): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("uid", uid)
                .putParam("duration", duration).build()
        return service.muteUser(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Same body as reportPlayTime; sent to the service's cancelKick method.
     */
    fun reportStayTime(liveRoomId: String, uid: String, duration: Int): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("uid", uid)
                .putParam("duration", duration).build()
        return service.cancelKick(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * empiric is a Long and type an Int; both are put into the body under their own names.
     */
    fun reportEmpiric(type: Int, empiric: Long): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("type", type)
                .putParam("empiric", empiric).build()
        return service.reportEmpiric(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * The whole String array goes in under "uidList"; how the array is serialised is up to
     * putParam. The body is sent to addRoundQueue.
     */
    fun pushUidList(liveRoomId: String, uids: Array<String>): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("uidList", uids).build()
        return service.addRoundQueue(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Removes one uid by sending it with the room id to removeRoundQueue; liveRoomId comes first
     * here.
     */
    fun removeRoundQueue(liveRoomId: String, uid: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("uid", uid).build()
        return service.removeRoundQueue(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Here liveRoomId is a Long, unlike the String used by the other round-queue calls, and the
     * fastjson JSONArray is sent under "uidList" even though the parameter is called roundIdList.
     */
    fun updateRoundQueue(roundIdList: JSONArray, liveRoomId: Long): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("uidList", roundIdList).build()
        return service.updateRoundQueue(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * The argument order is uid first and then liveRoomId, the reverse of removeRoundQueue. Both
     * are Strings, so swapped arguments compile and send the values under each other's keys.
     */
    fun moveToRoundTop(uid: String, liveRoomId: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("uid", uid).build()
        return service.moveToRoundTop(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the room id to the service's cancelAdventure method.
     */
    fun notifyLiveRoom(liveRoomId: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.cancelAdventure(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 主播关注
     */
    fun followUserFromRoom(
            followUid: String,
            liveRoomId: String,
            source: Int
    ): Flowable<ResponseResult<Any>> {
        // source is an Int sent as given; this method does not check its range.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("followUid", followUid)
                .putParam("liveRoomId", liveRoomId)
                .putParam("source", source).build()
        return service.followUser(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Counterpart of followUserFromRoom on the unfollowUser endpoint.
     */
    fun unFollowUser(followUid: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("followUid", followUid).build()
        // Only followUid is sent.
        return service.unfollowUser(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends fromUid to markMessageRead.
     */
    fun queryFromUser(fromUid: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().putParam("fromUid", fromUid).build()
        return service.markMessageRead(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Unlike the rest, this returns Flowable<Any> rather than a ResponseResult, so callers get the
     * service method's emission untyped.
     */
    fun removeOverdueGift(giftId: Int): Flowable<Any> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().putParam("giftId", giftId).build()
        return service.removeOverdueGift(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取公告信息
     */
    fun getAnchorNotice(anchorUid: String): Flowable<ResponseResult<NoticeInfo>> {
        // Looks up a notice by anchor uid through viewNotice; getNoticeInfo below returns the same
        // type with no key set.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("anchorUid", anchorUid).build()
        return service.viewNotice(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * No keys are set, and the body goes to getNotice instead of viewNotice.
     */
    fun getNoticeInfo(): Flowable<ResponseResult<NoticeInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().build()
        return service.getNotice(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the caller's version code to getLastAndroidVersion and returns an UpdateModel.
     */
    fun checkUpdate(versionCode: Int): Flowable<ResponseResult<UpdateModel>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("versionCode", versionCode).build()
        return service.getLastAndroidVersion(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends anchor, limit and liveRoomId together to getLiveRoomMore. limit is an Int passed
     * unchanged, so zero or negative values reach the service as given.
     */
    fun getLiveRoomMore(anchor: String, limit: Int, liveRoomId: String): Flowable<ResponseResult<LiveRoomMore>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("anchor", anchor)
                .putParam("limit", limit)
                .putParam("liveRoomId", liveRoomId).build()
        return service.getLiveRoomMore(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * noticeTitle is sent under "title" and notice under "notice", and the body goes to
     * saveNotice.
     */
    fun publishNotice(noticeTitle: String, notice: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("title", noticeTitle)
                .putParam("notice", notice).build()
        return service.saveNotice(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * The activity id is passed to hasActivityRecord as a direct argument rather than in a body.
     */
    fun checkActivity(activityId: String): Flowable<ResponseResult<CheckActivityResult>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .hasActivityRecord(activityId).compose(RxSchedulers.ioToMain())
    }

    /**
     * activityId may be null, and `use` is an Int flag sent unchanged; the body goes to
     * claimActivityReward.
     */
    fun useActivity(activityId: String?, use: Int): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("activityId", activityId)
                .putParam("use", use).build()
        return service.claimActivityReward(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * The nullable room id is passed straight to getAnnualRank as an argument, so null reaches the
     * service declaration as is.
     */
    fun getAnnualActivity(liveRoomId: String?): Flowable<ResponseResult<AnnualActivityInfo>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getAnnualRank(liveRoomId).compose(RxSchedulers.ioToMain())
    }

    /**
     * All five values are nullable and all are put into the body, so null entries are left to
     * putParam; the body goes to shareFun.
     */
    fun shareFun(content: String?, roomId: String?, desc: String?, roomAvatar: String?, roomUid: String?): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("content", content)
                .putParam("roomId", roomId)
                .putParam("desc", desc)
                .putParam("roomAvatar", roomAvatar)
                .putParam("roomUid", roomUid).build()
        return service.shareFun(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Single Int key "way" sent to forwardDraw.
     */
    fun forwardDraw(way: Int): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().putParam("way", way).build()
        return service.forwardDraw(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * scene defaults to 0. The body goes to getAccountInfo and the result keeps its ResponseResult
     * wrapper, unlike the getAccountInfo method below.
     */
    fun getBalance(scene: Int = 0): Flowable<ResponseResult<BalanceInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().putParam("scene", scene).build()
        return service.getAccountInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Same body as getBalance but sent to queryAccountInfo. map(ResponseFunc()) turns the response
     * into a bare AccountInfo, as the return type shows, so callers get no ResponseResult. The
     * mapping is applied before ioToMain is composed.
     */
    fun getAccountInfo(scene: Int = 0): Flowable<com.ixrovio.live.liveroom.common.data.bean.AccountInfo> {
        val param = RequestParam.paramBuilder().putParam("scene", scene).build()
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .queryAccountInfo(param.requestBody).map(ResponseFunc()).compose(RxSchedulers.ioToMain())
    }

    /**
     * topCategoryId may be null, while userType and liveRoomId are always set. The body goes to
     * LiveApiNewService.getDrawGameList.
     */
    fun getDrawGameList(userType: Int, topCategoryId: Int?,liveRoomId: String): Flowable<ResponseResult<GameData>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("topCategoryId", topCategoryId)
                .putParam("userType", userType)
                .putParam("liveRoomId",liveRoomId).build()
        return service.getDrawGameList(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * The nullable share URL is passed directly to getLiveShareInfo; no body is built.
     */
    fun getLiveRoomShareInfo(shareUrl: String?): Flowable<ResponseResult<LiveRoomShareInfoEntity>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getLiveShareInfo(shareUrl).compose(RxSchedulers.ioToMain())
    }

    /**
     * 查询连麦频道的状态（离开直播间前同步连麦状态）
     */
    fun queryLinkStatus(channel: String): Flowable<ResponseResult<Boolean>> {
        // The channel is passed directly as an argument to queryLinkStatus.
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .queryLinkStatus(channel).compose(RxSchedulers.ioToMain())
    }

    /**
     * Calls getCurrentLinkInfo on LiveApiService with the room id as a plain argument.
     * getAvLinkData calls a method of the same name on LiveApiNewService with a body instead and
     * gets AVLinkData, so the two must not be swapped.
     */
    fun getRtpLinkData(liveRoomId: String): Flowable<ResponseResult<RTPLinkData>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getCurrentLinkInfo(liveRoomId).compose(RxSchedulers.ioToMain())
    }

    /**
     * confirmLink, closeLink, hangupLink and cancelLinkRequest all send only "linkId" and differ
     * just in the service method they call.
     */
    fun confirmLink(linkId: String): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("linkId", linkId).build()
        return service.confirmLink(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the link id to the service's closeLink method.
     */
    fun closeLink(linkId: String): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("linkId", linkId).build()
        return service.closeLink(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the link id to the service's endLink method, not to closeLink.
     */
    fun hangupLink(linkId: String): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("linkId", linkId).build()
        return service.endLink(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the link id to the service's cancelLink method.
     */
    fun cancelLinkRequest(linkId: String): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("linkId", linkId).build()
        return service.cancelLink(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Uses LiveApiNewService.getSharkLinkInfo with the room id in a body.
     */
    fun getAvLinkShark(liveRoomId: String): Flowable<ResponseResult<AVLinkSharkData>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.getSharkLinkInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Same body shape as getAvLinkShark but sent to LiveApiNewService.getCurrentLinkInfo.
     */
    fun getAvLinkData(liveRoomId: String): Flowable<ResponseResult<AVLinkData>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId).build()
        return service.getCurrentLinkInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * The argument `stp` is sent under the key "identifier" to updateDeviceRelationInfo.
     */
    fun reportIdentifier(stp: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("identifier", stp).build()
        return service.updateDeviceRelationInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * "action" is always the literal "shareLiveRoom", and the Map is put in whole under "extra".
     * Only anchorUid and the map vary between calls.
     */
    fun shareLiveRoomToAnchor(
            anchorUid: String,
            extra: Map<String, Int>
    ): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("anchorUid", anchorUid)
                .putParam("action", "shareLiveRoom")
                .putParam("extra", extra).build()
        return service.reportAnchorTaskAction(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * No keys are set; the result is typed as IdentityAuthInfo from the user-info package.
     */
    fun getIdentityAuth(): Flowable<ResponseResult<IdentityAuthInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().build()
        return service.getIdentityAuth(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Same four keys and the same checkGoods method as goodsCheck. A null goodsId or type is
     * passed to putParam unchanged.
     */
    fun checkGoodsInfo(goodsId: Int?, num: Int, type: Int?, liveRoomId: String): Flowable<ResponseResult<GoodsCheckInfoBean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("goodsId", goodsId)
                .putParam("num", num)
                .putParam("goodsType", type)
                .putParam("liveRoomId", liveRoomId).build()
        return service.checkGoods(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Builds the same body as checkGoodsInfo, so values checked there can be passed here
     * unchanged. The body goes to purchaseGoods and returns the same GoodsCheckInfoBean type.
     */
    fun purchaseGoods(
            goodsId: Int?,
            num: Int,
            type: Int?,
            liveRoomId: String): Flowable<ResponseResult<GoodsCheckInfoBean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("goodsId", goodsId)
                .putParam("num", num)
                .putParam("goodsType", type)
                .putParam("liveRoomId", liveRoomId).build()
        return service.purchaseGoods(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * No keys set; calls LiveApiNewService.getGameMallEntranceInfo.
     */
    fun getGameMallEntrance(): Flowable<ResponseResult<GameMallEntranceInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder().build()
        return service.getGameMallEntranceInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * No arguments; the count arrives as an Int inside a ResponseResult.
     */
    fun getUnreadCount(): Flowable<ResponseResult<Int>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getUnreadMessageCount().compose(RxSchedulers.ioToMain())
    }

    /**
     * Keeps the ResponseResult wrapper, while getBusinessMsgs below uses a different service
     * method and strips it.
     */
    fun getBusinessMessages(): Flowable<ResponseResult<List<BusinessMessage>>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getMessageList().compose(RxSchedulers.ioToMain())
    }

    /**
     * map(ResponseFunc()) turns the getMsgsList response into a bare list, as the return type
     * shows, before ioToMain is composed.
     */
    fun getBusinessMsgs(): Flowable<List<com.ixrovio.live.liveroom.common.data.bean.BusinessMsgs>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getMsgsList().map(ResponseFunc()).compose(RxSchedulers.ioToMain())
    }

    /**
     * No arguments; the result is a list of BusinessOfficialMessage inside a ResponseResult.
     */
    fun getOfficialMessages(): Flowable<ResponseResult<List<BusinessOfficialMessage>>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getOfficialMessages().compose(RxSchedulers.ioToMain())
    }

    /**
     * No arguments; the result is a DoodleChannel from getDoodleChannel.
     */
    fun getDoodleChannel(): Flowable<ResponseResult<DoodleChannel>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getDoodleChannel().compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the room id to the service's recreateRound method, and the result is left as Any.
     */
    fun getLiveRoomDetail(
            liveRoomId: String
    ): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().putParam("liveRoomId", liveRoomId).build()
        return service.recreateRound(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * All three values are nullable and put in as given. The body is sent to
     * checkGuidanceSatisfied.
     */
    fun reportSatisfaction(
              liveRoomId: String?,
              satisfyType: Int?,
              scene: Int?): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("satisfyType", satisfyType)
                .putParam("scene", scene).build()
        return service.checkGuidanceSatisfied(param.requestBody)
                .compose(RxSchedulers.ioToMain())
    }


    /**
     * seatNumber is a String here but an Int in setGameSeat. The body goes to
     * LiveApiNewService.applyMultiLinkAudience.
     */
    fun takeMultiLinkSeat(
            multiLinkId: String,
            liveRoomId: String,
            seatNumber: String
    ): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("multiLinkId", multiLinkId)
                .putParam("liveRoomId", liveRoomId)
                .putParam("seatNumber", seatNumber).build()
        return service.applyMultiLinkAudience(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Only "multiLinkId" is sent, to getMultiLinkSeatGuide.
     */
    fun getMultiLinkGuide(multiLinkId: String): Flowable<ResponseResult<GuideInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("multiLinkId", multiLinkId).build()
        return service.getMultiLinkSeatGuide(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Here gameId is an Int, while the other multi-link game calls take it as a String. Both
     * values go to voteMultiLinkSpy.
     */
    fun setGameSeat(gameId: Int, seatNumber: Int): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("gameId", gameId)
                .putParam("seatNumber", seatNumber).build()
        return service.voteMultiLinkSpy(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * gameId as a String, sent to getMultiLinkSpyInfo.
     */
    fun getMultiLinkSpyResult(gameId: String): Flowable<ResponseResult<MultiLinkSpyResultInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder().putParam("gameId", gameId).build()
        return service.getMultiLinkSpyInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * The result type is MultiLinkPKResultMessage from the IM message package, so the HTTP result
     * is read into the same type the IM layer uses.
     */
    fun getMultiLinkPkResult(gameId: String): Flowable<ResponseResult<MultiLinkPKResultMessage>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("gameId", gameId).build()
        return service.getMultiLinkPkInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * gameId only, sent to getMultiLinkBombInfo.
     */
    fun getMultiLinkBombInfo(gameId: String): Flowable<ResponseResult<MultiLinkBombInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder().putParam("gameId", gameId).build()
        return service.getMultiLinkBombInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * The chosen number is an Int sent unchanged with the game id to setMultiLinkBomb; its range
     * is not checked here.
     */
    fun selectMultiLinkBomb(gameId: String, number: Int): Flowable<ResponseResult<MultiLinkBombSelectResultInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("gameId", gameId)
                .putParam("number", number).build()
        return service.setMultiLinkBomb(param.requestBody).compose(RxSchedulers.ioToMain())
    }


    /**
     * isAnchor is an Int passed directly to getValentineScheme, with no body.
     */
    fun getValentineScheme(isAnchor: Int): Flowable<ResponseResult<ValentineScheme>> {
        return ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                .getValentineScheme(isAnchor).compose(RxSchedulers.ioToMain())
    }

    /**
     * Expression body: no arguments, on LiveApiNewService, returning a list of FansMaterialBean.
     */
    fun getFansMaterials(): Flowable<ResponseResult<List<FansMaterialBean>>> =
            ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
                    .getFansMaterials().compose(RxSchedulers.ioToMain())

    /**
     * Sends the room id to joinDrawGame; the result is the nested DoodleGameMessage.DoodleGameInfo
     * type.
     */
    fun getDoodleGameInfo(liveRoomId: String): Flowable<ResponseResult<DoodleGameMessage.DoodleGameInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder().putParam("liveRoomId", liveRoomId).build()
        return service.joinDrawGame(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * barrage is a Boolean put in as given next to the answer text. The body goes to
     * submitDrawAnswer.
     */
    fun submitDrawGuess(drawId: String,
                        liveRoomId: String,
                        answer: String,
                        barrage: Boolean
    ): Flowable<ResponseResult<DrawGuessResult>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("drawId", drawId)
                .putParam("liveRoomId", liveRoomId)
                .putParam("answer", answer)
                .putParam("barrage", barrage).build()
        return service.submitDrawAnswer(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the draw id to the service's endDraw method, and the result is left as Any.
     */
    fun getDrawDetail(drawId: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().putParam("drawId", drawId).build()
        return service.endDraw(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * These drawing calls use the key "liveId" instead of "liveRoomId". The body is sent to
     * cleanDrawStream.
     */
    fun cancelDraw(drawId: String, liveId: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().putParam("drawId", drawId).putParam("liveId", liveId).build()
        return service.cleanDrawStream(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Same two keys as cancelDraw, sent to getDrawStream; the result is a list of
     * DoodleStreamData.
     */
    fun getDoodleStreams(drawId: String, liveId: String): Flowable<ResponseResult<List<DoodleStreamData>>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder().putParam("drawId", drawId).putParam("liveId", liveId).build()
        return service.getDrawStream(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * group and index are Ints and stream a String, all sent with the draw and room ids to
     * uploadDrawStream. This method does no splitting or ordering of stream data; it sends one
     * piece per call.
     */
    fun uploadDoodleStream(drawId: String, liveId: String, group: Int, index: Int, stream: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("drawId", drawId)
                .putParam("liveId", liveId)
                .putParam("group", group)
                .putParam("index", index)
                .putParam("stream", stream).build()
        return service.uploadDrawStream(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Uses the key "roomId". map(ResponseFunc()) turns the response into a bare ToplistEntity, as
     * the return type shows.
     */
    fun getFirstToplist(roomId: String): Flowable<ToplistEntity> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("roomId", roomId).build()
        return service.getFirstToplist(param.requestBody).map(ResponseFunc()).compose(RxSchedulers.ioToMain())
    }

    /**
     * Same body and mapping as getFirstToplist, sent to getSecondToplist.
     */
    fun getSecondToplist(roomId: String): Flowable<ToplistEntity> {
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("roomId", roomId).build()
        return service.getSecondToplist(param.requestBody).map(ResponseFunc()).compose(RxSchedulers.ioToMain())
    }
}
