/*
 * Shows a full-screen countdown overlay and toasts when the radio room's host seat changes, and
 * keeps a shared list of the host's top guard avatars up to date. Host-change messages reach
 * onReceiveMessage, move to the UI thread and branch on changeHostType; some branches send a
 * server command after a 2600 ms timer. onCreate runs onModelModify on the current room info and
 * again on each CRoomInfoModel change the observer delivers, fetching guard rank for the host and
 * providing a GuardGroupAvatarList. setup must run before any host-change message arrives, because
 * the lateinit overlay view is used by every handled branch.
 */
package com.elralix.chatroom.main.common

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.api.ChatRoomCommandApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.attachment.RadioHostChangeAttachment
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.GuardGroupAvatarList
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId3
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.getSeatIndexByUid
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.guard.GuardGroupRankModel
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.widget.LeaveSeatCountDownView
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 广播节目结束提示
 */
class RadioCountDownBoard(container: Container)
    : ChatRoomBoard(container) {
    private lateinit var leaveSeatCountDownView: LeaveSeatCountDownView
    /**
     * Delay in milliseconds before the current user's follow-up command (kick or seat request) is
     * sent after a host change.
     */
    private val HOST_CHANGE_DELAY_TIME = 2600L 
    //上一次的主播ID
    private var lastHostId: String? = ""

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_RADIO_HOST_CHANGE
    }

    override fun onReceiveMessage(msgType: BoardMessage, data: Any?) {
        when(msgType){
            BoardMessage.MSG_RADIO_HOST_CHANGE -> runOnUIThread{
                // The payload must be a RadioHostChangeAttachment; any other non-null type throws
                // ClassCastException on the UI thread.
                radioHostChange(data as RadioHostChangeAttachment)
            }
            else -> {}
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Runs once on the current room info so the avatar list reflects the present host before
        // any change notification arrives.
        onModelModify(getRoomInfoModel(this))
        observe(CRoomInfoModel::class.java)?.addObserver(object : IObserver<CRoomInfoModel> {
            override fun onChanged(o: CRoomInfoModel?) {
                val model = o as CRoomInfoModel? ?: return
                onModelModify(model)
            }
        })
    }

    override fun setup(root: ViewGroup) {
        leaveSeatCountDownView = LeaveSeatCountDownView(context)
        root.addView(leaveSeatCountDownView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Stays hidden until a handled host-change message starts the countdown.
        leaveSeatCountDownView.visibility = View.GONE
    }

    /**
     * 房间信息发生变化
     */
    private fun onModelModify(cRoomInfoModel: CRoomInfoModel) {
        // Guard rank is refetched or cleared only when the host's accId differs from the id
        // recorded on the previous call.
        if (getMasterSeat(cRoomInfoModel)?.accId != lastHostId) {
            // True only when a host seat exists and its uid is non-empty; a missing seat yields
            // null, which is not false, so control falls to the clearing branch.
            if (getMasterSeat(cRoomInfoModel)?.let {
                        TextUtils.isEmpty(it.uid)
                    } == false) {
                register(ChatRoomApi.getGuardGroupRank(getMasterSeat(cRoomInfoModel)?.uid)
                        .subscribeWith(object : ApiSubscriber<List<GuardGroupRankModel>>() {
                            override fun handleData(allRankList: List<GuardGroupRankModel>?) {
                                super.handleData(allRankList)
                                if (allRankList != null && allRankList.isNotEmpty()) {
                                    val list = ArrayList<String>()
                                    // Pads or trims to exactly three avatars: a rank list of two
                                    // entries A and B gives [A, B, ""], and a null avatar also
                                    // becomes "".
                                    for (i in 0..2) {
                                        if (allRankList.size > i) {
                                            list.add(allRankList[i].avatar ?: "")
                                        } else {
                                            list.add("")
                                        }
                                    }
                                    provide(GuardGroupAvatarList(list))
                                } else {
                                    // An empty or null response clears the already provided list
                                    // in place instead of providing a new one.
                                    acquire(GuardGroupAvatarList::class.java)?.list?.clear()
                                }
                            }
                        }))
            } else {
                acquire(GuardGroupAvatarList::class.java)?.list?.clear()
            }
        }
        // Recorded whether or not a fetch was started.
        lastHostId = getMasterSeat(cRoomInfoModel)?.uid
    }

    /**
     * 主播改变逻辑
     */
    private fun radioHostChange(attachment:RadioHostChangeAttachment) {
        // Any other changeHostType is ignored, with no toast and no countdown.
        when(attachment.changeHostType){
            "self_lower" -> {
                // If getDriver returns null, the right side is null and the check passes only when
                // operatorUid is null too.
                if (attachment.operatorUid == getDriver(this)?.run { getCurrentUid(this) }){//自己下麦
                    ToastUtil.showShortAsync("主播节目已结束")
                    // After the delay, the current user, as operator, removes the previous host
                    // oldUid from the room.
                    register(Flowable.timer(HOST_CHANGE_DELAY_TIME, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any> {
                        override fun accept(o: Any?) {
                            register(ChatRoomCommandApi.kickFromRoom(getRoomId3(this@RadioCountDownBoard), attachment.oldUid).subscribeWith(object : ApiSubscriber<Boolean>(){}))
                        }

                    }))
                }else{//他人下麦
                    ToastUtil.showShortAsync("主播节目已结束")
                }
                startCountDownAnimation()
            }
            "self_upper" -> {
                // Only the operator schedules the seat request; the toast below is chosen
                // separately by whether the current user is the new host.
                if (attachment.operatorUid == getDriver(this)?.run { getCurrentUid(this) }){//自己上麦
                    register(Flowable.timer(HOST_CHANGE_DELAY_TIME, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any> {
                        override fun accept(o: Any?) {
                            requestUpHostSeat(attachment.newUid)
                        }

                    }))
                }
                if (attachment.newUid ==  getDriver(this)?.run { getCurrentUid(this) }){//新用户上麦
                    ToastUtil.showShortAsync("您已上主播位")
                }else{
                    ToastUtil.showShortAsync("主播节目已结束")
                }
                startCountDownAnimation()
            }
            "is_uppered" -> {
                // Checked in order: being the old host wins over being the new host, and the
                // operator branch is reached only when the current user is neither.
                if (attachment.oldUid == getDriver(this)?.run { getCurrentUid(this) }){
                    ToastUtil.showShortAsync("您已将${attachment.nickname}抱上主播位了哦")
                }else if (attachment.newUid == getDriver(this)?.run { getCurrentUid(this) }){//他人抱自己
                    ToastUtil.showShortAsync("您已被当前主播抱上主播位了哦")
                }else{//其他人抱他人
                    if (attachment.operatorUid == getDriver(this)?.run { getCurrentUid(this) }){//自己操作
                        // The operator, neither old nor new host, gets no toast here, only the
                        // delayed seat request.
                        register(Flowable.timer(HOST_CHANGE_DELAY_TIME, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any> {
                            override fun accept(o: Any?) {
                               requestUpHostSeat(attachment.newUid)
                            }

                        }))
                    }else{//他人操作
                        ToastUtil.showShortAsync("主播节目已结束")
                    }
                }
                startCountDownAnimation()
            }
        }
    }

    /**
     * Called at the end of all three handled cases, whatever branch was taken.
     */
    private fun startCountDownAnimation(){
        leaveSeatCountDownView.setViewGone(false)
        leaveSeatCountDownView.startCountDown()
    }

    /**
     * 当前用户需要去处理抱麦
     */
    private fun requestUpHostSeat(uid:String){
        // The seat index is looked up from the room info at call time, which is after the 2600 ms
        // delay, so it reflects the seating at that moment.
        register(ChatRoomCommandApi.forbidSeatSpeak(getRoomCreateModel(this).roomId,uid,getSeatIndexByUid(getRoomInfoModel(this), uid)).subscribeWith(object : ApiSubscriber<Boolean>(){}))
    }

}
