/*
 * Gives Doric scripts the room's current push type. The XxqStreamBridge method getStreamType reads
 * nowPushType from the room singleton's data, maps it through KindChangeUtils.mapPushType and
 * resolves the caller's promise with the mapped value.
 */
package com.ixrovio.streaming.common.doric

import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.previewcontainer.KindChangeUtils
import com.velvatra.avenger.base.PatchDispatcher
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "XxqStreamBridge")
class StmInfoPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    /**
     * The Kotlin name differs from the exposed name, so scripts must call getStreamType.
     */
    @DoricMethod(name = "getStreamType")
    fun getStreamInfo(promise: DoricPromise) {
        // If the dispatcher handles the call, this method returns without resolving the promise.
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(promise),
                this,
                false,
                680,
                0
            ).isSupported
        ) return
        RoomSingleton.getInstanceLazy().roomData.apply {
            promise.resolve(
                JavaValue(
                    KindChangeUtils.mapPushType(
                        nowPushType
                    )
                )
            )
        }

    }

}
