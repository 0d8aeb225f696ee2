/*
 * Shows a gift reward as a local Angle message when an H5 page sends the registered action. The
 * reward arrives as a JSON string nested two levels deep, at params.response.rewardResult.
 * handleEvent parses that string into a GiftRewardResult with JsonUtil and hands the object to
 * LocalAngleMsgUtils with the gift parser. onPrepare registers the action, and no bridge result is
 * sent back.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleGiftParser
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 *@desc 本地Angle展示的插件
 */
class LocalAngleRewardPlugin : H5SimplePlugin() {

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 4612, 1).isSupported) {
            return
        }
        AppMethodBeat.i(61327)
        h5EventFilter?.addEvent(REWARD_ANGLE_ACTION)
        AppMethodBeat.o(61327)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 4612, 0).isSupported) {
            return
        }
        AppMethodBeat.i(61325)
        when (h5Event?.action) {
            REWARD_ANGLE_ACTION ->{
                val paramJsonObject = h5Event?.params
                paramJsonObject?.also {
                    val jsonObject = it.getJSONObject("response")
                    if (jsonObject != null) {
                        // rewardResult is read as a string and parsed in the next step; a missing
                        // response or rewardResult key ends handling here with no message.
                        jsonObject.getString("rewardResult")?.also {rewardResultString->
                            val rewardResultData: GiftRewardResult? = JsonUtil.fromJsonClass(
                                rewardResultString,
                                GiftRewardResult::class.java
                            )
                            // When the parse gives null, no message is sent, so only a parsed
                            // GiftRewardResult reaches the gift parser.
                            if (rewardResultData != null){
                                LocalAngleMsgUtils.sendLocalMessages(LocalAngleGiftParser::class.java, rewardResultData)//礼物激励的Angle形式展示
                            }
                        }
                    }
                }

            }
        }
        AppMethodBeat.o(61325)
    }

    companion object {
        private const val REWARD_ANGLE_ACTION = "yrlive_accompanyRewardLocalAngle"

    }
}
