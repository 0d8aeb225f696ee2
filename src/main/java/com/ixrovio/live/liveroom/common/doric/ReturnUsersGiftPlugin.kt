/*
 * Exposes a Doric bridge method that reads a gift id and a tab id from the script's argument. It
 * then posts a bubble event of the return-user gift type on the live event bus, with a fixed title
 * string.
 */
package com.ixrovio.live.liveroom.common.doric

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleType
import com.velvatra.avenger.base.PatchDispatcher
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "ReturnUsersGift")
class ReturnUsersGiftPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {

    @DoricMethod(name = "getReturnUsersGift")
    fun getReturnUsersGift(argument: JSObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(argument), this, false, 4424, 0).isSupported) {
            return
        }
        AppMethodBeat.i(55625)
        // A missing or non-numeric giftId becomes 0, and numbers truncate toward zero, so 12.7
        // gives 12; tabId follows the same rule.
        val giftId = argument.getProperty("giftId")?.asNumber()?.toInt() ?: 0
        val tabId = argument.getProperty("tabId")?.asNumber()?.toInt() ?: 0
        Log.v("10327", "getReturnUsersGift - $tabId, $giftId")
        LiveHelper.postEvent(LiveEvent.ShowBubbleEvent("回归用户礼包", BubbleType.RETURN_USER_GIFT.type, giftId, tabId))
        AppMethodBeat.o(55625)
    }
}
