/*
 * Exposes treasure-box actions to a Doric JS module named liveChest. Clicks become
 * LiveEvent.TreasureBoxEvent posts with code 1 for opening and 2 for claiming a prize, or a toast
 * while a countdown runs.
 */
package com.ixrovio.live.liveroom.common.doric

import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.mivomex.common.toastview.ToastUtil
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "liveChest")
class PartsActivityPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {

    @DoricMethod(name = "clickTreasureBox")
    fun clickTreasureBox(argument: JSObject) {
        // Kotlin's toBoolean is true only for the text true, ignoring case, so a missing or other
        // value opens the box.
        val isCountDown = argument.getProperty("isCountDown").toString().toBoolean()
        if (isCountDown) {
            ToastUtil.showToast(argument.getProperty("showToastMsg").toString())
        } else {
            LiveHelper.postEvent(LiveEvent.TreasureBoxEvent(1))
        }
    }

    @DoricMethod(name = "clickReceiveTreasureBoxPrize")
    fun clickReceiveTreasureBoxPrize() {
        LiveHelper.postEvent(LiveEvent.TreasureBoxEvent(2))
    }
}
