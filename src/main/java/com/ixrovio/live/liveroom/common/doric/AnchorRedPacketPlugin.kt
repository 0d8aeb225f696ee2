/*
 * Takes the anchor red-packet result from Doric script and either records that the packet was
 * dismissed or sets up the diamond red-packet guide and opens the gift panel.
 */
package com.ixrovio.live.liveroom.common.doric

import android.util.Log
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.dialogcontainer.trade.diamondrp.DiamondRPManager
import com.ixrovio.live.liveroom.dialogcontainer.trade.light.LightTradeGuideManager
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "AnchorRedpacket")
class AnchorRedPacketPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    /**
     * 处理主播红包结果，未忽略时打开礼物面板
     */
    @DoricMethod(name = "notifyAnchorRedpacketResult")
    fun notifyAnchorRedpacketResult(argument: JSObject) {
        // A null property or value falls back to false, so an argument with neither flag takes the
        // not-ignored branch and opens the gift panel.
        var isFollow = argument.getProperty("isFollow")?.asBoolean()?.value() ?: false
        var isIgnore = argument.getProperty("isIgnore")?.asBoolean()?.value() ?: false
        // isFollow is only logged; it plays no part in the branch below.
        Log.v("11553", "TradeGuide-RP notifyAnchorRedpacketResult - $isFollow, $isIgnore")

        if (isIgnore) {
                DiamondRPManager.recordCloseTime()
        } else {
            // The request is scheduled and guideEnabled is set before the gift-panel event is
            // posted, so the flag is already true when that event goes out.
            LightTradeGuideManager.scheduleDiamondRpRequest()
            DiamondRPManager.guideEnabled = true
            LiveHelper.postEvent(LiveEvent.OpenGiftPanelEvent())
        }
    }
}
