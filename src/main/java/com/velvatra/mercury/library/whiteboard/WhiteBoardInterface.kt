/*
 * Singleton that turns conference requests into whiteboard messages sent through
 * WhiteBoard.instance, remembering the latest conference in currentConference. Reserve and join
 * defer to whenConnected, then start a 25-second timeout coroutine before sending the create or
 * join message; if that job is not cancelled, the timeout reports an RTSError through
 * reserveCallback or joinCallback. Dismiss, leave and data messages are sent immediately with no
 * timeout.
 */
package com.velvatra.mercury.library.whiteboard

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object WhiteBoardInterface {
    var currentConference: RTSConference? = null
        private set

    /**
     * Readable outside but replaced only here; cancelling it stops the pending timeout error from
     * firing.
     */
    var reserveJob: Job? = null
        private set
    var reserveCallback: ((conference: RTSConference, error: RTSError?) -> Unit)? = null

    var joinJob: Job? = null
        private set
    var joinCallback: ((conference: RTSConference, error: RTSError?) -> Unit)? = null

    var conferenceCallback: ((conference: RTSConference, data: RTSError?) -> Unit)? = null
    var errorCallback: ((conference: RTSConference, error: RTSError?) -> Unit)? = null

    /**
     * 预约会议
     */
    fun reserveConference(conference: RTSConference): RTSError? {
        currentConference = conference
        WhiteBoard.instance.whenConnected {
            internalReserve(conference)
        }

        // Returns null in every case; the timeout error arrives through reserveCallback instead.
        return null
    }

    /**
     * 主动Destroy
     */
    fun updateConference(conference: RTSConference): RTSError? {
        currentConference = conference

        WhiteBoard.instance.send(RTSAccessMessageBuilder.buildDismissMessage(conference.name))

        return null
    }

    /**
     * 加入房间
     */
    fun joinConference(conference: RTSConference): RTSError? {
        currentConference = conference

        WhiteBoard.instance.whenConnected {
            internalJoin(conference)
        }

        return null
    }

    /**
     * 发送离开消息
     */
    fun startConference(conference: RTSConference): RTSError? {
        currentConference = conference

        WhiteBoard.instance.send(RTSAccessMessageBuilder.buildLeaveMessage(conference.name))

        return null
    }

    /**
     * 发送白板数据
     */
    fun sendConferenceData(data: RTSConferenceData): Boolean {
        WhiteBoard.instance.send(RTSAccessMessageBuilder.buildSendMessage(data.data))
        // Returns true whatever send does.
        return true
    }

    //
    // === 程序内部逻辑
    //

    /**
     * 实际执行创建（预约）逻辑
     */
    private fun internalReserve(conference: RTSConference) {
        // Cancelling the previous job first keeps at most one reserve timeout pending, so a
        // repeated reserve cannot report an older timeout.
        reserveJob?.cancel()
        reserveJob = CoroutinePool.scope.launch {
            // 25 * 1000 ms gives 25 seconds.
            delay(25 * 1000)
            reserveCallback?.invoke(conference, RTSError(-1, "reserve conference timeout"))
        }

        WhiteBoard.instance.send(RTSAccessMessageBuilder.buildCreateMessage(conference.name, conference.uid, conference.ext));
    }

    private fun internalJoin(conference: RTSConference) {
        // Same single-timeout rule as internalReserve, applied to join requests.
        joinJob?.cancel()
        joinJob = CoroutinePool.scope.launch {
            delay(25 * 1000)
            joinCallback?.invoke(conference, RTSError(-1, "join conference error"))
        }
        WhiteBoard.instance.send(RTSAccessMessageBuilder.buildJoinMessage(conference.name, conference.uid));
    }
}
