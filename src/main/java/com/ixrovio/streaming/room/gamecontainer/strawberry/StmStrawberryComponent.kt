/*
 * Connects the Strawberry game's room messages to the anchor's UI by registering with
 * LiveRepository in onCreate and unregistering in onDestroy. Bus events open the play panel, the
 * edit panel or the apply list, and pass a new fee to the play panel. Game messages post
 * LiveEvents (tip counts, start and end, RTP start and stop) and refresh the play panel. State
 * shared across calls is the two dialog references and subGameStart, a timer that onGamePrepare
 * creates and that onGameEnd or onDestroy cancels.
 */
package com.ixrovio.streaming.room.gamecontainer.strawberry

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import com.ixrovio.baselive.extension.runOnMainThread
import com.ixrovio.baselive.im.msg.StrawberryApplyCancelMessage
import com.ixrovio.baselive.im.msg.StrawberryApplyMessage
import com.ixrovio.baselive.im.msg.StrawberryEndMessage
import com.ixrovio.baselive.im.msg.StrawberryPrepareMessage
import com.ixrovio.baselive.im.msg.StrawberryStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.StrawberryObserver
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.streaming.room.StmComponent
import com.mivomex.common.SimpleSubscriber
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class StmStrawberryComponent : StmComponent(), StrawberryObserver {

    /**
     * Replaced by a new instance each time the play panel is opened, so later refreshes and fee
     * updates reach only the most recent one; null until the first open.
     */
    private var facePlayDialog: StrawberryDoricPanelDialog? = null

    private var faceEditDoricPanelDialog: StrawberryEditDoricPanelDialog? = null

    /**
     * The pending 5-second start timer from onGamePrepare, kept so onGameEnd and onDestroy can
     * dispose it.
     */
    private var subGameStart: SimpleSubscriber<Long>? = null

    /**
     * 展示玩法弹窗
     */
    private fun showFacePlayDialog() {
        facePlayDialog = StrawberryDoricPanelDialog.newInstance(LiveRepository.instance.liveRoomId, LiveRepository.instance.anchorId)
        // Sends the tip event with a count of 0 when the panel opens; onApply and onApplyCancel
        // send the same event with the message's count.
        postEvent(LiveEvent.TipShowEvent("FACE_KINI", 0))
        // Without a fragment manager the new instance is still stored but never shown.
        topFragmentManager?.let {
            facePlayDialog?.show(it)
        }
    }

    /**
     * 收起玩法弹窗
     */
    private fun dissmissFacePlayDialog() {
        facePlayDialog?.dismiss()
    }

    /**
     * 展示申请列表
     */
    private fun showFacePlayList() {
        context?.startActivity(Intent(context, StrawberryListActivity::class.java))
    }

    /**
     * 展示编辑弹窗
     */
    private fun showFaceEditDialog() {
        faceEditDoricPanelDialog = StrawberryEditDoricPanelDialog.newInstance()
        topFragmentManager?.let {
            faceEditDoricPanelDialog?.show(it)
        }
    }

    /**
     * 收起编辑弹窗
     */
    private fun dissmissFaceEditDialog() {
        faceEditDoricPanelDialog?.dismiss()
    }

    /**
     * Pushes the current room and anchor ids into the play panel; nothing happens if the panel was
     * never created.
     */
    private fun updateFacePlayDialog() {
        facePlayDialog?.apply {
            sendStrawberryData(LiveRepository.instance.liveRoomId, LiveRepository.instance.anchorId)
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.StrawberryApplyListEvent) {
            showFacePlayList()
        } else if (event is LiveEvent.StrawberryPanelEvent) {
            // Action 1 opens the play panel, 2 opens the edit panel and 3 closes the play panel;
            // any other value is ignored.
            when (event.action) {
                1 -> {
                    showFacePlayDialog()
                }
                2 -> {
                    showFaceEditDialog()
                }
                3 -> {
                    dissmissFacePlayDialog()
                }
            }
        } else if (event is LiveEvent.StrawberryFeeEvent) {
            // The edit panel is closed first; a fee of exactly "0" leaves the play panel
            // untouched, while any other string, for example "10", is passed on.
            dissmissFaceEditDialog()
            if (event.fee != "0") {
                facePlayDialog?.updateFee(event.fee)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onGamePrepare(prepareMessage: StrawberryPrepareMessage) {
        // Only a message with order 0 starts the timer, the RTP link and the start dialog; other
        // orders do nothing.
        if (prepareMessage.order == 0) {
            subGameStart = object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, t: Long?) {
                    postEvent(LiveEvent.StrawberryTransStartEvent)
                    val status = acquire(GameStatus::class.java)
                    status?.iAmPlaying = true
                }
            }
            // Five seconds later, on the main thread, onResult posts the transfer-start event and
            // sets iAmPlaying; if the subscriber is disposed first, neither happens.
            Flowable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subGameStart!!)

            //rtp连麦
            if (!TextUtils.isEmpty(prepareMessage.streamRoomId)
                && !TextUtils.isEmpty(prepareMessage.streamId)) {
                val streamRoomId = prepareMessage.streamRoomId!!
                val streamId = prepareMessage.streamId!!
                postEvent(LiveEvent.VideoRTPStartEvent(streamRoomId, streamId))
            }
            runOnMainThread {
                topFragmentManager?.let {
                    StrawberryStartDialog.newInstance(prepareMessage.username, prepareMessage.avatar).show(it)
                }
            }
        }
    }

    override fun onGameStart(startMessage: StrawberryStartMessage) {
        runOnMainThread {
            postEvent(
                LiveEvent.ShowStrawBerryStartEvent(
                    startMessage.playId,
                    startMessage.area,
                    startMessage.order,
                    startMessage.prop)
            )
            updateFacePlayDialog()
            LogUtil.log("[LiveRoom][game] game start FACE_KINI")
        }
    }

    override fun onApply(applyMessage: StrawberryApplyMessage) {
        runOnMainThread {
            postEvent(LiveEvent.TipShowEvent("FACE_KINI", applyMessage.count))
            updateFacePlayDialog()
        }
    }

    override fun onApplyCancel(applyCancelMessage: StrawberryApplyCancelMessage) {
        runOnMainThread {
            postEvent(LiveEvent.TipShowEvent("FACE_KINI", applyCancelMessage.count))
            updateFacePlayDialog()
        }
    }

    override fun onGameEnd(endMessage: StrawberryEndMessage) {
        // Cancels a still-pending start timer, so a game that ends within 5 seconds of prepare
        // does not set iAmPlaying back to true afterwards.
        subGameStart?.dispose()
        postEvent(LiveEvent.StrawberryTransEndEvent)
        postEvent(LiveEvent.VideoRTPStopEvent)
        // If no GameStatus is available, the flag is left unchanged.
        val status = acquire(GameStatus::class.java)
        status?.iAmPlaying = false
        runOnMainThread {
            updateFacePlayDialog()
            LogUtil.log("[LiveRoom][game] game end FACE_KINI")
        }
    }

    override fun onCreate() {
        super.onCreate()
        LiveRepository.instance.setStrawberryObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes null to setStrawberryObserver to stop receiving game messages.
        LiveRepository.instance.setStrawberryObserver(null)
        // Also cancels a pending start timer so its callback cannot post events after the
        // component is gone.
        if (subGameStart != null) {
            subGameStart!!.dispose()
        }
    }
}
