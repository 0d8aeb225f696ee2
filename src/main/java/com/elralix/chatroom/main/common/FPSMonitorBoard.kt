/*
 * Ties the shared FpsMonitor to the board's lifecycle. It registers a logging callback on create,
 * starts sampling on resume and stops on pause. It takes part in no message handling.
 */
package com.elralix.chatroom.main.common

import android.view.ViewGroup
import com.elralix.chatroom.FpsMonitor
import com.elralix.chatroom.main.BoardMessage
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.pattern.Container

class FPSMonitorBoard(container: Container): ChatRoomBoard(container) {
    override fun setup(root: ViewGroup) {

        // do nothing
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        // Refuses every message type, since the board works only through lifecycle callbacks.
        return false
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {}

    override fun onResume() {
        super.onResume()
        FpsMonitor.getInstance().start()
    }

    override fun onPause() {
        super.onPause()
        FpsMonitor.getInstance().stop()
    }

    override fun onCreate() {
        super.onCreate()
        // Set on each create. Every observed frame rate goes to the debug log.
        FpsMonitor.getInstance().setObserveCallback(object : FpsMonitor.FpsObserveCallback {
            override fun onFpsObserved(fps: Int) {
                LogUtil.debug("ChatRoom current Fps is : $fps")
            }
        })
    }
}
