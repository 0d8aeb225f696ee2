/*
 * Shows a red packet pendant inside the live room's welfare view and keeps it in step with room
 * messages, room refreshes and a shared countdown. Packet info comes from a CRoomRedPacketMessage
 * or from the info stored in LiveRepository and is passed to WelfareView.addRedPacketInfo. When
 * that call's callback reports show, refreshRedPacket stores the info, builds the view and
 * schedules its display. Countdown ticks from the RedPacketCounter singleton reach
 * countdownListener. At the end of the countdown, and on over messages, turns and round-room
 * closes, hideOrWaitNextRedPacket either keeps the pendant for queued packets or removes it and
 * clears the stored info. Most methods first ask PatchDispatcher and return at once when it
 * reports the call as supported, then wrap their body in AppMethodBeat i/o calls that share one
 * number.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketOverMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketUpdateMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.live.liveroom.common.data.bean.RedPacketBaseInfoBean
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.DelayRpDialogDecor
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.RedPacketCounter
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.view.RedPacketView
import com.ixrovio.live.liveroom.pendantcontainer.welfare.view.WelfareView
import com.ixrovio.live.utils.ServerTimeUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.event.EventManager

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * BaseComponent lifecycle hooks drive this component. onCreate makes the handler, onRoomRefresh
 * decides when to show or hide, and onRoomExit and onDestroy tear down listeners, timers and
 * views.
 */
class XYZRedPacketComponent : BaseComponent() {

    /**
     * Created lazily in refreshRedPacket, and only when a context exists. It is reused for later
     * packets, then released and nulled in onDestroy.
     */
    private var redPacketView: RedPacketView? = null

    /**
     * Looked up from R.id.welfareView the first time getWelfareView or refreshRedPacket needs it.
     * It hosts the pendant, and its hasRedPacket flag decides whether refreshRedPacket shows the
     * pendant without delay.
     */
    private var welfareView: WelfareView? = null

    /**
     * Holds the delayed display tasks from refreshRedPacket; onRoomExit clears it so a pending
     * display cannot run after the room is left.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Carries the delayed removals posted by hideOrWaitNextRedPacket; refreshRedPacket empties it
     * so an old packet's timer cannot remove a newer pendant.
     */
    private var redPackHandler: Handler? = null

    override fun onCreate() {
        // When the dispatcher reports the call as supported, the body is skipped entirely,
        // including the AppMethodBeat pair.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7122, 0).isSupported) return
        AppMethodBeat.i(102288)
        super.onCreate()
        // The no-argument Handler binds to the looper of the thread that calls onCreate, so the
        // delayed removals run on that thread.
        redPackHandler = Handler()
        AppMethodBeat.o(102288)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 7122, 1).isSupported) return
        AppMethodBeat.i(102289)
        // A reset only detaches the pendant; the stored info and the countdown are kept, unlike
        // onRoomExit.
        welfareView?.removeRedPacketView(redPacketView)
        AppMethodBeat.o(102289)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 7122, 2).isSupported) return
        AppMethodBeat.i(102290)
        // INIT only registers for pendantMeta events, so the first display waits for that event.
        // RESTORE shows the stored info at once. TURN, and CLOSE only in ROUND rooms, hide the
        // pendant.
        if (type == RefreshType.INIT) {
            registerPendantEvent()
        } else if (type == RefreshType.RESTORE) {
            initRedPacket()
        } else if (type == RefreshType.TURN) {
            // With remainSize 0 and delay 0, hideOrWaitNextRedPacket takes its immediate branch:
            // it removes the view, clears the stored info and cancels the countdown.
            hideOrWaitNextRedPacket(0, 0)
        } else if (type == RefreshType.CLOSE && roomType == RoomType.ROUND) {
            hideOrWaitNextRedPacket(0, 0)
        }
        AppMethodBeat.o(102290)
    }

    private fun registerPendantEvent() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7122, 3).isSupported) return
        AppMethodBeat.i(102291)
        // Each pendantMeta event re-runs initRedPacket with whatever info LiveRepository holds;
        // the meta itself is only handed to the dispatcher. Registering with this as owner lets
        // unregisterAny(this) remove the handler later.
        EventManager.getInstance().registerHandler("pendantMeta", this) { meta: LivePendantMeta? ->
            AppMethodBeat.i(102285)
            if (!PatchDispatcher.dispatch(arrayOf(meta), this, false, 7120, 0).isSupported) {
                AppMethodBeat.i(102286)
                initRedPacket()
                AppMethodBeat.o(102286)
            }
            AppMethodBeat.o(102285)
        }
        AppMethodBeat.o(102291)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 7122, 4).isSupported) return
        AppMethodBeat.i(102292)
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.LiveOnClickWelfareJoinEvent -> {
                // Only joins whose from is "redPacket" open the dialog; initRedPacket posts its
                // welfare event with the same tag.
                if (event.from == "redPacket") {
                    showRedPacketDialog()
                }
            }
            else -> {
                // no-op
            }
        }
        AppMethodBeat.o(102292)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 7122, 6).isSupported) return
        AppMethodBeat.i(102294)
        // Teardown order: drop event handlers, pending removals and pending displays first, then
        // clear the stored info and the countdown, so no queued task reinstates a pendant for the
        // room being left.
        EventManager.getInstance().unregisterAny(this)
        redPackHandler?.removeCallbacksAndMessages(null)

        mCompositeDisposable.clear()

        // After this, a later RESTORE or pendantMeta event passes null info to addRedPacketInfo.
        LiveRepository.getInstance().redPacketInfo = null
        // Countdown
        RedPacketCounter.getInstance().cancelCountdown()
        RedPacketCounter.getInstance().clearListeners()
        AppMethodBeat.o(102294)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7122, 7).isSupported) return
        AppMethodBeat.i(102295)
        super.onDestroy()
        redPackHandler?.removeCallbacksAndMessages(null)
        EventManager.getInstance().unregisterAny(this)
        RedPacketCounter.getInstance().removeListener(countdownListener)
        RedPacketCounter.getInstance().clearListeners()

        // Nulling both fields turns any late redPacketView?. or redPackHandler?. call into a
        // no-op.
        redPacketView?.release()

        redPackHandler = null
        redPacketView = null
        AppMethodBeat.o(102295)
    }

    /**
     * Finds the welfare view once and sets its orientation only at that moment; a supported
     * dispatch supplies the result instead.
     */
    private fun getWelfareView(): WelfareView? {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7122, 10)
        if (result.isSupported) return result.result as WelfareView?
        AppMethodBeat.i(102298)
        if (welfareView == null) {
            welfareView = getView(R.id.welfareView)
            welfareView?.setOrientation(isVertical!!)
        }
        AppMethodBeat.o(102298)
        return welfareView
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 7122, 8).isSupported) return
        AppMethodBeat.i(102296)
        // All message handling is moved to the UI thread because every branch touches views.
        runOnUiThread(this) {
            AppMethodBeat.i(102279)
            if (!PatchDispatcher.dispatch(arrayOf(), this, false, 7117, 0).isSupported) {
                AppMethodBeat.i(102280)
                when (message) {
                    is CRoomRedPacketMessage -> {
                        // Unlike initRedPacket, no welfare join event is posted here; a shown
                        // packet is refreshed with the default 2800 ms delay.
                        getWelfareView()?.addRedPacketInfo(message.redPacketInfo) { show ->
                            AppMethodBeat.i(102277)
                            if (!PatchDispatcher.dispatch(arrayOf(show), this, false, 7116, 0).isSupported) {
                                AppMethodBeat.i(102278)
                                if (show) {
                                    refreshRedPacket(message.redPacketInfo)
                                }
                                AppMethodBeat.o(102278)
                            }
                            AppMethodBeat.o(102277)
                        }
                    }
                    is CRoomRedPacketOverMessage -> {
                        val info = LiveRepository.getInstance().redPacketInfo
                        // Acts only for the stored packet's id. TextUtils.equals counts two nulls
                        // as equal, so a null id with no stored info still reaches the hide call
                        // with size 0.
                        if (TextUtils.equals(message.redPacketId, info?.redPacketId)) {
                            // With delay 0 the pendant is removed at once unless packets are
                            // queued; for example, queueSize 3 keeps it and shows a count of 3,
                            // while queueSize 1 removes it.
                            hideOrWaitNextRedPacket(info?.queueSize ?: 0, 0)
                        }
                    }
                    is CRoomRedPacketUpdateMessage -> {
                        updateRedPacketNum(message)
                    }
                }
                AppMethodBeat.o(102280)
            }
            AppMethodBeat.o(102279)
        }
        AppMethodBeat.o(102296)
    }

    private fun updateRedPacketNum(message: CRoomRedPacketUpdateMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 7122, 9).isSupported) return
        AppMethodBeat.i(102297)
        // Marking hasRedPacket true makes the next refreshRedPacket show without its 2800 ms
        // delay.
        redPacketView?.updateRedCount(message.queueSize)
        welfareView?.hasRedPacket = true
        LiveRepository.getInstance().redPacketInfo?.queueSize = message.queueSize
        AppMethodBeat.o(102297)
    }

    private fun initRedPacket() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7122, 5).isSupported) return
        AppMethodBeat.i(102293)
        // The stored info may be null here; addRedPacketInfo receives it as is.
        val info = LiveRepository.getInstance().redPacketInfo
        getWelfareView()?.addRedPacketInfo(info) { show ->
            AppMethodBeat.i(102275)
            if (!PatchDispatcher.dispatch(arrayOf(show), this, false, 7115, 0).isSupported) {
                AppMethodBeat.i(102276)
                if (show) {
                    postEvent(LiveEvent.LiveLeftWelfareJoinBigEvent("redPacket"))
                    refreshRedPacket(info)
                }
                AppMethodBeat.o(102276)
            }
            AppMethodBeat.o(102275)
        }
        AppMethodBeat.o(102293)
    }

    /**
     * delayAddTime is in milliseconds and applies only when the welfare view has no red packet
     * showing yet.
     */
    private fun refreshRedPacket(packetInfo: CRoomRedPacketMessage.RedPacketInfo?, delayAddTime: Long = 2800) {
        if (PatchDispatcher.dispatch(arrayOf(packetInfo, delayAddTime), this, false, 7122, 11).isSupported) return
        AppMethodBeat.i(102299)
        // Null info leaves everything unchanged and still closes the trace pair before returning.
        val info = packetInfo ?: run {
            AppMethodBeat.o(102299)
            return
        }

        RedPacketCounter.getInstance().addListener(countdownListener)
        // Stored before the delayed display so over and update messages and the dialog see this
        // packet during the delay.
        LiveRepository.getInstance().redPacketInfo = info
        DelayRpDialogDecor.preLoadDialogSource(packetInfo, null)
        // Cancels any removal posted for an earlier packet, which would otherwise detach the
        // pendant for this one.
        redPackHandler?.removeCallbacksAndMessages(null)

        if (redPacketView == null) {
            // Without a context no view is built; the later redPacketView?. calls then skip, but
            // the stored info and the countdown still proceed.
            if (context != null) redPacketView = RedPacketView(context as Context)
            redPacketView?.setOnRedPacketClickListener {
                AppMethodBeat.i(102281)
                if (!PatchDispatcher.dispatch(arrayOf(), this, false, 7118, 0).isSupported) {
                    AppMethodBeat.i(102282)
                    showRedPacketDialog()
                    YppTracker.trackClickWithParams("ElementId-D3DGEE38"
                            , if (LiveRepository.getInstance().isCoverTitleSet) "PageId-4D5DFHCC" else "PageId-H89A69BG", null)
                    AppMethodBeat.o(102282)
                }
                AppMethodBeat.o(102281)
            }
        }
        if (welfareView == null) {
            welfareView = getView(R.id.welfareView)
            welfareView?.setOrientation(isVertical!!)
        }

        // 已有红包展示时立即刷新，否则延迟展示
        val delay = if (welfareView?.isHasRedPacket().booleanOrFalse()) 0L else delayAddTime
        // Adding the task to mCompositeDisposable lets onRoomExit cancel a display that has not
        // run yet.
        runAfterDelay(delay, TimeUnit.MILLISECONDS) {
            AppMethodBeat.i(102283)
            if (!PatchDispatcher.dispatch(arrayOf(), this, false, 7119, 0).isSupported) {
                AppMethodBeat.i(102284)
                // Milliseconds left before the packet can be received, measured on the server
                // clock. For example, canReceiveTime 10000 ms ahead gives 10000, so the locked
                // state is shown and the counter starts from that value.
                val countdown = info.canReceiveTime - ServerTimeUtils.currentServerTime
                redPacketView?.let { welfareView?.addRedPacketView(it) }
                // The receive time has passed. Only if endTime is still ahead is the open state
                // shown, but the hide call always runs. For example, with endTime 5000 ms ahead
                // and queueSize 1, removal is posted for 5000 ms later; with endTime already past,
                // the pendant is removed now.
                if (countdown <= 0) {
                    val endTime = info.endTime - ServerTimeUtils.currentServerTime
                    if (endTime > 0) {
                        redPacketView?.updateState(true, info.queueSize)
                        welfareView?.hasRedPacket = true
                    }
                    hideOrWaitNextRedPacket(info.queueSize, endTime)
                } else {
                    redPacketView?.updateState(false, info.queueSize)
                    welfareView?.hasRedPacket = true

                    // Start countdown
                    RedPacketCounter.getInstance().cancelCountdown()
                    RedPacketCounter.getInstance().startCountdown(countdown)
                    YppTracker.trackClickWithParams("ElementId-2F8C6AG2",
                            if (LiveRepository.getInstance().isCoverTitleSet) "PageId-4D5DFHCC" else "PageId-H89A69BG", null)
                }
                AppMethodBeat.o(102284)
            }
            AppMethodBeat.o(102283)
        }.addTo(mCompositeDisposable)
        AppMethodBeat.o(102299)
    }

    /**
     * Update the countdown UI
     */
    private val countdownListener = object: ((String, Boolean) -> Unit) {
        override fun invoke(p1: String,p2: Boolean) {
            AppMethodBeat.i(102273)
            onCountdownTick(p1,p2)
            AppMethodBeat.o(102273)
        }

        fun onCountdownTick(countdown: String, isEnd: Boolean) {
            if (PatchDispatcher.dispatch(arrayOf(countdown, isEnd), this, false, 7113, 0).isSupported) return
            AppMethodBeat.i(102272)
            redPacketView?.updateCountdown(countdown, isEnd)
            if (isEnd) {
                val info = LiveRepository.getInstance().redPacketInfo
                // Recomputes the time until endTime with the server clock. With no stored info the
                // delay is negative, so the view is removed at once.
                hideOrWaitNextRedPacket(
                        info?.queueSize ?: 0,
                        (if (info != null) info.endTime else 0L) - ServerTimeUtils.currentServerTime)
            }
            AppMethodBeat.o(102272)
        }
    }

    /**
     * remainSize above 1 keeps the pendant and the stored info, updates the count and cancels the
     * countdown without restarting it. Otherwise the pendant is removed after delayMillis, or at
     * once when delayMillis is 0 or less. For example, (1, 3000) removes it after 3000 ms, while
     * (0, -500) removes it immediately.
     */
    private fun hideOrWaitNextRedPacket(remainSize: Int, delayMillis: Long) {
        if (PatchDispatcher.dispatch(arrayOf(remainSize, delayMillis), this, false, 7122, 12).isSupported) return
        AppMethodBeat.i(102301)
        if (remainSize > 1) {
            // 还有后续红包：更新数量并清空已有倒计时
            redPacketView?.updateRedCount(remainSize)
            welfareView?.hasRedPacket = true
            RedPacketCounter.getInstance().cancelCountdown()
            AppMethodBeat.o(102301)
            return
        }
        if (delayMillis > 0) {
            // A new refreshRedPacket, onRoomExit or onDestroy drops this posted removal before it
            // runs.
            redPackHandler?.postDelayed({
                if (PatchDispatcher.dispatch(arrayOf(), this, false, 7114, 0).isSupported) return@postDelayed
                AppMethodBeat.i(102274)
                welfareView?.removeRedPacketView(redPacketView)
                LiveRepository.getInstance().redPacketInfo = null
                AppMethodBeat.o(102274)
            }, delayMillis)
        } else {
            welfareView?.removeRedPacketView(redPacketView)
            LiveRepository.getInstance().redPacketInfo = null
        }
        RedPacketCounter.getInstance().cancelCountdown()
        AppMethodBeat.o(102301)
    }

    /**
     * Opens the dialog only for a logged-in user and a stored packet with a non-empty id. The room
     * id, fan status and info are passed along, and the dialog is shown only when a top fragment
     * manager exists.
     */
    private fun showRedPacketDialog() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7122, 13).isSupported) return
        AppMethodBeat.i(102302)
        val accountService = AccountService.getInstance()
        if (!accountService.isLoggedIn) {
            AccountService.getInstance().clearSession()
            AppMethodBeat.o(102302)
            return
        }

        val repository = LiveRepository.getInstance()
        val info = repository.redPacketInfo
        if (info == null || TextUtils.isEmpty(info?.redPacketId)) {
            AppMethodBeat.o(102302)
            return
        }

        val dialog = DelayRpDialog.newInstance(repository.liveRoomId, isFans, info, object : DelayRpDialog.IFinishTask {
            override fun onTaskTriggered(conditionType: Int, conditionValue: String) {
                if (PatchDispatcher.dispatch(arrayOf(conditionType, conditionValue), this, false, 7121, 0).isSupported) return
                AppMethodBeat.i(102287)
                when (conditionType) {
                    // Condition 1 follows the anchor if needed. ROUND rooms use the current
                    // RoundMicInfo and skip when it is already followed; other rooms skip the self
                    // anchor and an anchor already followed.
                    1 -> {
                        if (repository.roomType === RoomType.ROUND) {
                            val info = acquire(RoundMicInfo::class.java)
                            if (info != null && !info.isFollow) {
                                UserRelationManager.getInstance().addFollow(info.anchorUid)
                            }
                        } else {
                            if (!repository.isSelfAnchor && !repository.isFollowingAnchor()) {
                                UserRelationManager.getInstance().addFollow(repository.anchorUid)
                            }
                        }
                    }
                    2 -> {
                        // Condition 2 posts the condition value as the event's second argument
                        // with null as the first; any other condition type does nothing.
                        postEvent(LiveEvent.EncodeMsgEvent(null, conditionValue))
                    }
                }
                AppMethodBeat.o(102287)
            }
        })

        val manager = topFragmentManager
        if (manager != null) {
            // newInstance may return null, in which case nothing is shown.
            dialog?.show(manager)
        }
        AppMethodBeat.o(102302)
    }

    /**
     * Orientation changes are ignored; the welfare view's orientation is set only when it is first
     * looked up.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
    }

    /**
     * 是否为粉丝
     */
    private val isFans: Boolean
        get() {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7122, 14)
            if (result.isSupported) return result.result as Boolean
            AppMethodBeat.i(102303)
            val repository = LiveRepository.getInstance()
            // ROUND rooms read fan status from the acquired RoundMicInfo, other rooms from the
            // repository's fansClubInfo; missing info counts as not a fan.
            val fansEnable: Boolean = if (repository.roomType === RoomType.ROUND) {
                val info = acquire(RoundMicInfo::class.java)
                info != null && info.isFans
            } else {
                val info = repository.fansClubInfo
                info?.isFans ?: false
            }
            AppMethodBeat.o(102303)
            return fansEnable
        }

    companion object {

        init {
            AppMethodBeat.i(102305)
            AppMethodBeat.o(102305)
        }

        /**
         * Copies the bean field by field into the RedPacketInfo constructor by position, so the
         * argument order must match that constructor's parameter order; a null bean gives null.
         */
        fun toRedPacketInfo(infoBean: RedPacketBaseInfoBean?): CRoomRedPacketMessage.RedPacketInfo? {
            val result = PatchDispatcher.dispatch(arrayOf(infoBean), this, false, 7112, 0)
            if (result.isSupported) return result.result as CRoomRedPacketMessage.RedPacketInfo?
            AppMethodBeat.i(102271)
            val info = if (infoBean != null) {
                CRoomRedPacketMessage.RedPacketInfo(
                        infoBean.redpacketNum, infoBean.senderAvatar, infoBean.senderName, infoBean.endTime, infoBean.canReceiveTime, infoBean.amount, infoBean.count, infoBean.queueSize,
                        infoBean.pendantGif, infoBean.dialogBackground, infoBean.dialogUpCover, infoBean.dialogUpCoverError, infoBean.dialogUnderCover, infoBean.dialogButton, infoBean.dialogButtonGif, infoBean.buttonColor,
                        infoBean.uid,
                        infoBean.secret
                )
            } else null
            AppMethodBeat.o(102271)
            return info
        }
    }
}
