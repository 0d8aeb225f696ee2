/*
 * Tracks how long a viewer stays in a live room without interacting, and sends a long-stay report
 * once a configured delay passes. A room-config event, or any multi-link start or end, schedules
 * the timer. It first disposes any earlier timer, so at most one is pending. Following the anchor
 * or sending a non-empty message cancels the timer. So does a fans-club, gift-collect or fans-add
 * message from the current user. The delay is read from StayMsgConfig through acquire each time
 * the timer starts.
 */
package com.ixrovio.live.liveroom.useractioncontainer

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.StayMsgConfig
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 观众长停留组件
 *
 */
class XYZUserLongStayComponent : LiveComponent() {
    /**
     * Handle of the pending delayed report. It is replaced on each start and disposed on cancel,
     * but never reset to null.
     */
    private var longStayTask: Disposable? = null

    /**
     * 取消监听长停留任务
     */
    private fun cancelListenLongStayTask() {
        // When the dispatcher reports the call as handled, the rest of the body is skipped.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7280, 3).isSupported) {
            return
        }
        AppMethodBeat.i(102922)
        LogUtil.logInfo("取消发送长停留消息")
        longStayTask?.dispose()
        AppMethodBeat.o(102922)
    }

    /**
     * 开启监听长停留任务
     */
    private fun startLongStayListenTask() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7280, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102919)
        // Disposing first keeps only one timer alive, so a second config or multi-link event
        // restarts the countdown instead of adding a second report.
        longStayTask?.dispose()

        // Without a StayMsgConfig nothing is scheduled; the earlier timer was already disposed, so
        // the countdown simply stops.
        val stayMsgConfig = this.acquire(StayMsgConfig::class.java)
        stayMsgConfig?.let {
            // With a scene list the multi duration applies, otherwise the single one. Either falls
            // back to 40, so a missing value means a report after 40 seconds.
            val timeOut = if (LiveRepository.getInstance().hasSceneList()) {
                it.stayDurationMulti.intOrDefault(40)
            } else {
                it.stayDuration.intOrDefault(40)
            }
            // The timer is also registered with the repository's disposables, so it is tracked
            // there as well as in longStayTask.
            longStayTask = LiveRepository.getInstance().addDisposable(
                    runAfterDelay(timeOut, TimeUnit.SECONDS) {
                        AppMethodBeat.i(102917)
                        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 7279, 0).isSupported) {
                            AppMethodBeat.i(102918)
                            LogUtil.logInfo("发送长停留消息")
                            // The report request's subscription goes into this component's
                            // composite, and its response is not used.
                            addToComposite(LiveApiNew.longStayReport().subscribe())
                            AppMethodBeat.o(102918)
                        }
                        AppMethodBeat.o(102917)
                    }
            )
        }
        AppMethodBeat.o(102919)
    }

    override fun onReceiveEvent(event: LiveEvent){
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 7280, 2).isSupported) {
            return
        }
        AppMethodBeat.i(102921)
        super.onReceiveEvent(event)
        when {
            event is LiveEvent.LiveRoomConfigEvent -> {
                startLongStayListenTask()
            }
            event is LiveEvent.FollowResultEvent -> {
                // Only a successful follow of this room's anchor counts as interaction; following
                // another user keeps the timer running.
                if (LiveRepository.getInstance().isAnchorUid(event.uid) && event.status) {
                    cancelListenLongStayTask()
                }
            }
            event is LiveEvent.MsgSendStateEvent -> {
                // A failed send or empty content leaves the timer running.
                if (event.state && !TextUtils.isEmpty(event.content)) {
                    cancelListenLongStayTask()
                }
            }
            // Joining or leaving a multi-link restarts the full countdown and reads the config and
            // scene-list state again.
            event is LiveEvent.MultiLinkEndEvent || event is LiveEvent.MultiLinkStartEvent -> {
                startLongStayListenTask()
            }
        }
        AppMethodBeat.o(102921)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 7280, 1).isSupported) {
            return
        }
        AppMethodBeat.i(102920)
        super.onReceiveMsg(message)
        // The AbsCRoomMessage check gives access to uid. Only these three message types sent by
        // the current user cancel the timer.
        if ((message is CRoomFansClubUpMessage || message is GiftCollectMessage || message is CRoomFansAddMessage)
                && message is AbsCRoomMessage && isCurrentUserId(message.uid)) {
            cancelListenLongStayTask()
        }
        AppMethodBeat.o(102920)
    }
}
