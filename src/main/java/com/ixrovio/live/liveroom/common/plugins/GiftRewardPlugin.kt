/*
 * Handles gift rewards sent from H5 pages and returns their results over the bridge. A reward
 * action parses the gift list, remembers the bridge context and event, and posts
 * RewardGiftListEvent on the EventBus. Results come back as RewardResultEvent through the
 * subscribed method: the first answers the stored event with sendBridgeResult, and later ones are
 * pushed as giftRewardResult events. Results are received only between page_init, which registers
 * the plugin with the EventBus, and page_destory, which unregisters it. A separate action turns
 * JSON gift results into local messages.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.H5GiftInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleGiftParser
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.util.base.JsonUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description H5送礼
 */
class GiftRewardPlugin : H5SimplePlugin() {

    companion object {
        /**
         * 直播间打赏
         */
        const val REWARD_GIFT = "yrlive_rewardGift"

        /**
         * H5 打赏回调
         */
        const val SINGLE_REWARD_RESULT = "singleRewardResult"

        /**
         * 直播间打赏
         */
        const val GIFT_LOCAL_ANGLE = "yrlive_giftLocalAngle"
    }

    /**
     * False until the first result for the current reward request has been answered.
     */
    private var giftRewardResult: Boolean? = false
    /**
     * Together with h5Event, this holds only the latest reward request, so results always reply to
     * the most recent one.
     */
    private var bridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null


    /**
     * 给H5发送礼物打赏结果信号
     */
    private var GIFT_REWARD_RESULT_TYPE = "giftRewardResult"


    override fun handleEvent(context: H5BridgeContext?, event: H5Event?) {
        when (event?.action) {
            REWARD_GIFT -> {
                // Stored before parsing so a later RewardResultEvent can reply to this request.
                bridgeContext = context
                h5Event = event
                val rewardList = event?.params?.run {
                    getJSONArray("response")?.run {
                        map {
                            // Array items that are not JSON objects become a default H5GiftInfo,
                            // so the list keeps the size of the input array.
                            if (it is JSONObject) {
                                H5GiftInfo(
                                    it.getIntValue("giftId"),
                                    it.getIntValue("giftType"),
                                    it.getIntValue("count"),
                                    it.getIntValue("opId")
                                )

                            } else H5GiftInfo()
                        }
                    }
                }
                // Nothing is posted when params or the response array is missing; an empty array
                // still posts an empty list.
                rewardList?.run {
                    // Reset so the first result after this request goes back through
                    // sendBridgeResult rather than as a pushed event.
                    giftRewardResult = false
                    EventBus.getDefault().post(
                        LiveEvent.RewardGiftListEvent(
                            rewardList,
                            "H5批量打赏的桥"
                        )
                    )
                }
            }

            "page_init" -> {
                // The checks keep a repeated page_init from registering twice, which EventBus
                // rejects, and skip unregistering when not registered.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            }

            "page_destory" -> {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this)
                }
            }

            GIFT_LOCAL_ANGLE -> {

                event?.params?.run {
                    getJSONArray("response")?.run {
                        forEach { obj ->
                            if (obj is JSONObject) {
                                // Each object is re-serialized and parsed as GiftRewardResult; a
                                // null parse result is skipped.
                                JsonUtil.fromJsonClass(
                                    obj.toJSONString(),
                                    GiftRewardResult::class.java
                                )?.run {
                                    // The parser class itself is passed, not an instance.
                                    val sendType = LocalAngleGiftParser::class.java
                                    LocalAngleMsgUtils.sendLocalMessages(sendType, this)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread while registered. It receives LiveEvent posts on the default
     * EventBus and acts only on RewardResultEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun singleRewardResult(rewardResultEvent: LiveEvent) {
        if (rewardResultEvent is LiveEvent.RewardResultEvent) {
            val respData = JSONObject()
            respData[SINGLE_REWARD_RESULT] = rewardResultEvent.success
            // Without a stored reward event there is no call to answer, so results arriving before
            // any reward action are dropped.
            h5Event?.run {
                val data = ResponseData(0, null, respData)
                //H5的接口，需要在第一次返回的时候，发送个注册成功，后面就是正常发送数据
                if (giftRewardResult == false) {
                    // Example: the first result after a reward answers the original call with a
                    // ResponseData; a second result sees true and goes out as a giftRewardResult
                    // event carrying the JSON string.
                    giftRewardResult = true
                    bridgeContext?.sendBridgeResult(this, data)
                } else {
                    bridgeContext?.onEvent(GIFT_REWARD_RESULT_TYPE, JSON.toJSONString(respData))
                }

            }
        }

    }

    override fun onPrepare(filter: H5EventFilter?) {
        filter?.addEvent(GIFT_LOCAL_ANGLE)
        filter?.addEvent(REWARD_GIFT)
        filter?.addEvent("page_init")
        filter?.addEvent("page_destory")
    }
}
