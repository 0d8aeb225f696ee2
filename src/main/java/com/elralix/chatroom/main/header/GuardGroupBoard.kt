/*
 * Shows the guard-group entry in a radio room header. The count text comes from a per-host guard
 * info request and from room info updates, and tapping the entry opens an H5 dialog. setup binds
 * the views, makes the first request and registers the room info observer, which onDestroy
 * removes. A host-change message always re-runs the request, while the observer re-runs it only
 * until one request has returned data. A second message type shows the guard task completion
 * dialog, using the score from its attachment.
 */
package com.elralix.chatroom.main.header

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomGuardInfo
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.attachment.GuardTaskAttachment
import com.elralix.chatroom.kotlin.isStringNotEmpty
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.driver
import com.elralix.chatroom.main.fragmentManager
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.masterSeat
import com.elralix.chatroom.main.roomInfoModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.ui.tool.GuardTaskCompletionDialog
import com.elralix.chatroom.util.CommonUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker

/**
 * 守护团信息
 */
class GuardGroupBoard(container: Container) : ChatRoomBoard(container) {

    private lateinit var guardGroupView: View
    private lateinit var guardGroupIcon: ImageView
    private lateinit var guardGroupNum: TextView
    private lateinit var guardGroupArrow: TextView


    /**
     * Never reset, so after the first success only MSG_RADIO_HOST_CHANGE refreshes the guard info,
     * and room info updates only change the text.
     */
    private var requestRoomGuardInfo = false //是否已成功获取过守护团信息
    /**
     * Host uid last seen by the observer, used to detect a host change between room info updates.
     */
    private var lastHostId: String? = null

    override fun setup(root: ViewGroup) {
        guardGroupView = root.findViewById<ConstraintLayout>(R.id.guard_group_layout)
        guardGroupIcon = root.findViewById(R.id.guard_group_icon)
        guardGroupNum = root.findViewById(R.id.guard_group_num)
        guardGroupArrow = root.findViewById(R.id.guard_group_arrow)
        CommonUtils.applyIconTypeface(guardGroupArrow)
        updateGuardGroupInfo()
        // Must follow the findViewById calls, since the observer writes to the lateinit views.
        container?.observe(CRoomInfoModel::class.java)?.addObserver(roomInfoObserver)
        lastHostId = roomInfoModel.masterSeat?.uid
    }

    override fun onDestroy() {
        super.onDestroy()
        container?.observe(CRoomInfoModel::class.java)?.removeObserver(roomInfoObserver)
    }

    private val roomInfoObserver = IObserver<CRoomInfoModel> {
        this@GuardGroupBoard.runOnUIThread {
            it?.apply {
                guardGroupNum.text = guardDesc
                // Shown only when a host seat is occupied and guardDesc is non-empty; a null host
                // uid hides the entry even if guardDesc has text.
                guardGroupView.setViewVisible(
                    roomInfoModel.masterSeat?.uid != null && guardDesc?.isStringNotEmpty() == true
                )
                // Any change of host uid, including the host leaving (uid becomes null), resets
                // driver's roomTimer radioSeconds to 0.
                if (lastHostId != roomInfoModel.masterSeat?.uid) {
                    lastHostId = roomInfoModel.masterSeat?.uid
                    driver?.roomTimer?.radioSeconds = 0
                }
                if (!requestRoomGuardInfo) {
                    updateGuardGroupInfo()
                }
            }
        }
    }

    private fun updateGuardGroupInfo() {
        val theUid = roomInfoModel.masterSeat?.uid
        // Without a host there is nothing to query, so the entry is hidden and no request is made.
        if (theUid == null) {
            guardGroupView.setViewGone(true)
            return
        }
        register(
            ChatRoomApi.getGuardInfo(theUid, container?.getRoomId())
                .subscribeWith(object : ApiSubscriber<CRoomGuardInfo>() {
                    override fun handleData(b: CRoomGuardInfo?) {
                        super.handleData(b)
                        if (b == null) {
                            guardGroupView.setViewGone(true)
                            return
                        }
                        // desc is applied either way, but a count of zero keeps the entry hidden.
                        guardGroupView.setViewVisible(b.count > 0)
                        guardGroupNum.text = b.desc
                        // The listener captures this response's scheme, so each successful
                        // response replaces it with the latest one.
                        guardGroupView.setOnClickListener {
                            // Dialog width is three quarters of the screen width, e.g. 1080 px
                            // gives 810.
                            val width = (LuxScreenUtil.getScreenWidth(this@GuardGroupBoard.context) * 0.75f).toInt()
                            RouterManager.showH5Dialog(this@GuardGroupBoard.fragmentManager, b.scheme, width)
                            YppTracker.trackEvent("ElementId-CF5H6EF2", "PageId-58F7722D", hashMapOf("roomId" to container?.getRoomId()))
                        }
                        requestRoomGuardInfo = true
                    }

                    // A failure leaves requestRoomGuardInfo false, so the next room info update
                    // retries the request.
                    override fun handleError(e: Throwable?) {
                        super.handleError(e)
                        guardGroupView.setViewGone(true)
                    }
                })
        )
    }

    /**
     * onReceiveMessage handles only these two message types.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_RADIO_HOST_CHANGE || msgType == BoardMessage.MSG_GUARD_TASK_COMPLETION_DIALOG
    }

    override fun onReceiveMessage(msgType: BoardMessage, b: Any?) {
        when (msgType) {
            BoardMessage.MSG_RADIO_HOST_CHANGE -> {
                this@GuardGroupBoard.runOnUIThread {
                    updateGuardGroupInfo()
                }
            }
            BoardMessage.MSG_GUARD_TASK_COMPLETION_DIALOG -> {
                this@GuardGroupBoard.runOnUIThread {
                    // Without a ChatRoomActivity context there is no fragment manager to show the
                    // dialog on, so the message is dropped.
                    val activity = context as? ChatRoomActivity ?: return@runOnUIThread
                    val anchorUid = roomInfoModel.masterSeat?.uid ?: ""
                    YppTracker.trackEvent("ElementId-F2F66BDE", "PageId-58F7722D", mapOf("anchorUid" to anchorUid))
                    // A missing host uid or attachment falls back to an empty string, so the event
                    // is still tracked and the dialog still shown.
                    val sumScore = (b as? GuardTaskAttachment)?.sumScore ?: ""
                    GuardTaskCompletionDialog.newInstance(sumScore).showDialog(activity.supportFragmentManager)
                }
            }
            else -> {}
        }
    }
}
