/*
 * Turns the script's enterStealClick call into a live-bus user-secret update event.
 */
package com.ixrovio.live.liveroom.common.doric

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "EnterRoomStealEvent")
class EnterRoomStealPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    @DoricMethod(name = "enterStealClick")
    fun enterStealClick(promise: DoricPromise) {
        // The event carries no data from the script, and nothing is passed back through the
        // promise.
        LiveHelper.postEvent(LiveEvent.UserSecretUpdateEvent)
    }

}
