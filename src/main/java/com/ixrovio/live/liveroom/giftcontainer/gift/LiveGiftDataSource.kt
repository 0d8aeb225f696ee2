/*
 * Wraps the gift panel's network calls for the current live room: each query reads the room id
 * from LiveRepository when called, subscribes an ApiSubscriber to a LiveApi request and returns
 * the Disposable so the caller can cancel it. Results reach the caller through lambdas, and
 * several methods skip the callback on a null or empty response rather than reporting it. Gift
 * lists are split into pages of eight by partition before delivery. Rewarding a gift sorts errors
 * by code, either handing the ApiException back or passing it to the base subscriber. Successful
 * calls also write shared state in LiveRepository and LiveFreeTimer.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.text.TextUtils
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.network.ApiSubscriber
import com.elralix.net.exception.ApiException
import com.velvatra.accountservice.AccountService
import com.velvatra.commonlib.utils.log.LogUtil
import io.reactivex.disposables.Disposable

/**
 * Description:礼物面板业务工具类
 */
class LiveGiftDataSource {

    companion object {
        /**
         * Together with "8500", these codes make up the error set whose ApiException is handed
         * back to the caller in rewardGift.
         */
        const val REWARD_ERROR_CODE_PRIMARY = "8020"
        const val REWARD_ERROR_CODE_SECONDARY = "8012"

        /**
         * 获取礼物分类
         */
        fun queryTabInfo(block: (List<GiftTabInfo>?) -> Unit): Disposable {
            return LiveApi.getGiftTabs(LiveRepository.getInstance().getLiveRoomId())
                .subscribeWith(object : ApiSubscriber<ArrayList<GiftTabInfo>>() {
                    override fun onSuccess(tabList: ArrayList<GiftTabInfo>?) {
                        // A null or empty tab list calls neither block nor any error callback, so
                        // the caller gets no reply at all.
                        if (tabList.isNullOrEmpty()) return
                        block(tabList)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (e is ApiException) {
                            LogUtil.d("[LiveGiftDataSource][queryTabInfo] -> GiftPanelTabError：liveRoomId = ${LiveRepository.getInstance().getLiveRoomId()}" + "errorMsg = ${e.message}")
                        }
                    }
                })
        }

        /**
         * 获取礼物分页信息
         */
        fun queryGiftPageInfo(
            tabId: Int,
            block: (List<List<GiftDetailInfo>?>?) -> Unit,
            onError: (() -> Unit)? = null
        ): Disposable {
            return LiveApi.getGiftListByTab(LiveRepository.getInstance().getLiveRoomId(), tabId)
                .subscribeWith(object : ApiSubscriber<ArrayList<GiftDetailInfo>>() {
                    override fun onSuccess(pageInfo: ArrayList<GiftDetailInfo>?) {
                        // An empty page list is reported through onError, unlike queryTabInfo, so
                        // the caller can leave its loading state.
                        if (pageInfo.isNullOrEmpty()) {
                            onError?.invoke()
                            return
                        }
                        // Example: 17 gifts become pages of 8, 8 and 1.
                        block(partition(pageInfo))
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The caller's onError runs for every failure, but only an ApiException is
                        // logged.
                        onError?.invoke()
                        if (e is ApiException) {
                            LogUtil.d("[LiveGiftDataSource][queryGiftPanelInfo] -> GiftPanelTabError ：liveRoomId = ${LiveRepository.getInstance().getLiveRoomId()}tabId = $tabId，errorMsg = ${e.message}")
                        }
                    }
                })
        }

        /**
         * 根据gift id，account拉取礼物等级数据
         */
        fun queryGiftLevelInfo(
            giftId: Int,
            account: Int,
            queryLevelBlock: (GiftLevel) -> Unit
        ): Disposable {
            return LiveApi.getLevelGift(giftId, account).subscribeWith(object : ApiSubscriber<GiftLevel?>() {
                override fun onSuccess(giftLevel: GiftLevel?) {
                    // A null level, or a failed request (there is no onError override here), never
                    // invokes queryLevelBlock.
                    giftLevel?.let {
                        queryLevelBlock(it)
                    }
                }
            })
        }

        /**
         * 赠送礼物
         */
        fun rewardGift(
            rewardSuccessBlock: (GiftRewardStatus, Int, GiftDetailInfo?, GiftRewardResult) -> Unit,
            rewardErrorBlock: (GiftRewardStatus, ApiException?) -> Unit,
            giftInfo: GiftDetailInfo? = null,
            tabId: Int = 0,
            position: Int = 0,
            mCount: Int = 1,
            comboId: Int = 0,
            graffitiRoute: String = "",
            guardId: Long? = null,
            opRecordId: Int = 0,
            status: GiftRewardStatus = GiftRewardStatus.DEFAULT
        ): Disposable {
            // A missing giftInfo still sends a request, with gift id "0", gift type 0 and opId 0.
            val giftId = giftInfo?.giftId?.toString() ?: "0"
            val giftType = giftInfo?.giftType ?: 0
            val liveRoomId = LiveRepository.getInstance().getLiveRoomId()
            val opId = giftInfo?.giftExtra?.opId ?: 0

            return LiveApi.rewardGiftByTab(
                giftId, liveRoomId, giftType, tabId, mCount, comboId, graffitiRoute, guardId,
                opId, opRecordId
            )
                .subscribeWith(object : ApiSubscriber<GiftRewardResult>() {
                    override fun onSuccess(result: GiftRewardResult?) {
                        // The rewarded flag is set before the null check, so it is marked true
                        // even when the response body is null and no success callback follows.
                        LiveRepository.getInstance().setRewarded(true)
                        result ?: return
                        // The caller's status and position are echoed back unchanged, so the
                        // callback can match the reply to the request that sent it.
                        rewardSuccessBlock(status, position, giftInfo, result)
                        LogUtil.d("[LiveGiftDataSource][rewardGift] -> RewardSuccess")
                    }

                    override fun onError(e: Throwable) {
                        // Logging comes first, so every failure is logged whatever its code.
                        logRewardError(e, giftInfo, giftType)
                        if (e is ApiException) {
                            // Code 8501 posts the dialog event with the exception's ext and then
                            // still falls through to the else branch below.
                            if (TextUtils.equals(e.code, "8501")) {
                                LiveHelper.postEvent(
                                    LiveEvent.ShowFirstRechargeDialogEvent(
                                        true,
                                        e.ext
                                    )
                                )
                            }
                            when {
                                // For these three codes the base onError is skipped and the
                                // exception itself goes to the caller. Any other failure passes
                                // through super.onError and reaches the caller as null.
                                TextUtils.equals(e.code, "8500") ||
                                        TextUtils.equals(e.code, REWARD_ERROR_CODE_PRIMARY) ||
                                        TextUtils.equals(e.code, REWARD_ERROR_CODE_SECONDARY) -> {
                                    rewardErrorBlock(status, e)
                                }
                                else -> {
                                    super.onError(e)
                                    rewardErrorBlock(status, null)
                                }
                            }
                        } else {
                            super.onError(e)
                            rewardErrorBlock(status, null)
                        }
                    }
                })
        }

        /**
         * 获取送礼配置
         */
        fun loadGiftConfig(configId: Long = 0, block: ((GiftConfig?) -> Unit)? = null): Disposable {
            return LiveApi.getGiftConfig(LiveRepository.getInstance().getLiveRoomId(), configId).subscribeWith(object :
                ApiSubscriber<GiftConfig>() {
                override fun onSuccess(config: GiftConfig?) {
                    config?.let {
                        // Free gifts are registered with LiveFreeTimer before block is invoked, so
                        // the timer already holds them when the callback runs.
                        it.freeGifts?.let { freeGifts -> LiveFreeTimer.getInstance().addFreeGifts(freeGifts) }
                    }
                    // A null config leaves the callback uninvoked.
                    config?.let {
                        block?.invoke(it)
                    }
                }
            })
        }

        /**
         * 刷新用户状态接口
         */
        fun refreshLiveRoomState(withRefresh: Boolean) {
            val roomId = LiveRepository.getInstance().getRoomId()
            val accountService: AccountService = AccountService.getInstance()
            val isLogin = accountService.isLogin()
            // Nothing is sent if the user is logged out, the room id is empty, or the caller
            // passed withRefresh = false.
            if (!isLogin || TextUtils.isEmpty(roomId) || !withRefresh) {
                return
            }

            // This reads getRoomId() rather than getLiveRoomId(), and subscribe() with no handlers
            // ignores both the result and any error.
            LiveApi.refreshRoomState(roomId).subscribe()
        }

        private fun logRewardError(error: Throwable, info: GiftDetailInfo?, giftType: Int) {
            // Code is null in the log for errors that are not ApiException.
            LogUtil.d("[LiveGiftDataSource][rewardGift] -> RewardError：" + "errorCode = ${(error as? ApiException)?.code}，" + "errorMsg = ${error.message}，" + "giftId = ${info?.giftId}" + "，giftType = $giftType")
        }

        /**
         * 每页数量默认为[limit]/页
         */
        fun <T> partition(source: List<T>, limit: Int = 8): List<List<T>> {
            // Ceiling division: 17 items with limit 8 gives 17 / 8 + 1 = 3 pages, while 16 items
            // gives exactly 2. An empty source gives 0 pages.
            val totalPage = if (source.size % limit == 0) {
                source.size / limit
            } else {
                source.size / limit + 1
            }
            val partitionList = ArrayList<List<T>>()
            for (page in 0 until totalPage) {
                val pageList = ArrayList<T>()
                // Each page covers indices [page*limit, (page+1)*limit). The bound check cuts the
                // last page short instead of reading past the end.
                for (index in (page * limit) until ((page + 1) * limit)) {
                    if (index < source.size) {
                        pageList.add(source[index])
                    }
                }
                // Every page except possibly the last holds exactly limit items, and order is kept
                // across pages.
                partitionList.add(pageList)
            }
            return partitionList
        }
    }
}
