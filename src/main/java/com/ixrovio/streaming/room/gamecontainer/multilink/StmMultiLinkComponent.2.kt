package com.ixrovio.streaming.room.gamecontainer.multilink

import android.graphics.Bitmap
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.orFalse
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.im.msg.MultiLinkSyncStateMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiShowType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.multilink.view.StmMultiLinkView
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.sei.SEIPushManager
import com.ixrovio.streaming.sei.StmSEIUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.util.log.LogUtil

class StmMultiLinkComponent : StmComponent() {

    companion object {
        /**
         * Minimum number of rewardable members on seat before the top-contributor style is shown.
         */
        private const val TOP_ONE_SHOW_COUNT = 2
    }

    private var multiLinkView: StmMultiLinkView? = null
    private var lastTopOneSeatNo: Int? = null

    internal var snapshotBitmap: Bitmap? = null
    /**
     * Uids of members waiting to leave their sub rooms. It is drained on the next sync message.
     */
    private var waitExitSubCloudRoomArray: MutableList<String> = mutableListOf()

    /** 切换Actor样式
     *  -1为普通样式
     */
    private fun actorStyleChange(actorSeatNumber: Int) {
        val multiLinkData = acquire(MultiLinkData::class.java)
        val isNineGridLink = multiLinkData?.isNineGridLinking.orFalse()
        val mixLayoutModel = if (isNineGridLink) MixLayoutModel.NINE_GRID else MixLayoutModel.FOUR_GRID
        val linkType: Int
        // -1 selects the equal-rights layout and clears the actor seat. Any other value makes that
        // seat the actor.
        if(-1 == actorSeatNumber) {
            linkType = LinkMultiShowType.EQUAL_RIGHTS.type
            multiLinkData?.run { this.actorSeatNumber = -1 }

            SonaSingleton.delegate?.updateMixLayout(mixLayoutModel,linkType)
        }else {
            multiLinkData?.run { this.actorSeatNumber = actorSeatNumber }
            linkType = LinkMultiShowType.ACTOR.type

            SonaSingleton.delegate?.updateMixLayout(mixLayoutModel,linkType)
        }
        updateSeatPositionInfo(actorSeatNumber)
        adjustPlayerContainerLayout()
        adjustMultiLinkContainerLayout()
        adjustRemoteContainerLayout()
        // Multi-show is on only while an actor seat is set.
        LiveRepository.instance.setMultiShow(actorSeatNumber != -1)
        getMultiLinkView()?.setActorSeat(actorSeatNumber)
        postEvent(LiveEvent.RequestLayoutEvent)
        getMultiLinkSEIDispatcher().pushMultiLinkState()
        postEvent(LiveEvent.MultiLinkChangeStyleEvent)
        val seiInfo = StmSEIUtils.buildSeiInfo(4)
        SEIPushManager.pushSei(false, false, seiInfo)
        updateAvatarFrame()
    }

    private fun adjustMultiLinkContainerLayout() {
        // The container exists only after the ViewStub has been inflated once. Inflating removes
        // the stub, so the container is looked up first.
        var multiLinkContainer = getView(R.id.linkMultiContainer) as FrameLayout?
        if (multiLinkContainer == null) {
            val seatViewStub = getView(R.id.linkMultiSeatViewStub) as ViewStub?
            multiLinkContainer = seatViewStub?.inflate() as FrameLayout?
        }

        multiLinkContainer?.findViewById<StmMultiLinkView>(R.id.multiLinkViewContainer)?.also {
            val container = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                width = LuxScreenUtil.n()
                height = getPlayerHeightWithLinkType()
                topMargin = LiveSpace.getChatBottomSpace()
            }
            it.layoutParams = container
        }

        multiLinkContainer?.findViewById<ViewGroup>(R.id.linkMultiNoticeView)?.also {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = LiveSpace.getChatBottomSpace()
            }
        }
    }

    private fun adjustPlayerContainerLayout() {
        if (isAudioLinkType() || isScreenType()) {
            return
        }
        val videoData = getCurrentVideo() ?: return
        // Seat 1 is used when the current user is not found in the seat list.
        val seatNumber = getSeatList()?.find { isCurrentUserId(it.uid) }?.seatNumber ?: 1
        getViewFactory().bindSeat(videoData, seatNumber, true)
    }

    private fun adjustRemoteContainerLayout() {
        val remoteViewContainer = getMultiLinkView()?.getRemoteViewContainer() ?: return
        for (index in 0 until remoteViewContainer.childCount) {
            val childView = remoteViewContainer.getChildAt(index)
            // Children without an Int seat tag are skipped.
            val seatNum = childView.tag as? Int ?: continue
            getViewFactory().bindSeat(childView, seatNum)
        }
    }

    /**
     * 麦位贡献值变化时，更新贡献值最高麦位的展示
     */
    private fun checkGiftValueTopChange(targetSeat: LinkMultiSeatModel) {
        val seatList = getSeatList() ?: return
        // A change on the previous top seat forces a recount. A change on another seat only hides
        // the top style once it can no longer be shown.
        if (lastTopOneSeatNo == targetSeat.seatNumber) {
            //变化的是上次贡献值最高的麦位，重新计算最高位
            if (canShowTopOneStyle()) {
                // maxBy gives null on an empty list, so the seat number passed on may be null.
                val topOneSeat = seatList.maxBy { next -> next.score.intOrZero() }
                getMultiLinkView()?.setSeatVisibility(topOneSeat?.seatNumber, true)
                lastTopOneSeatNo = topOneSeat?.seatNumber
            } else {
                lastTopOneSeatNo = null
            }
        } else {
            if (!canShowTopOneStyle()) {
                val topOneSeat = seatList.maxBy { next -> next.score.intOrZero() }
                getMultiLinkView()?.setSeatVisibility(topOneSeat?.seatNumber, false)
                lastTopOneSeatNo = null
            }
        }
    }

    /**
     * 有成员退出多人连麦时，处理待退出的子房间
     */
    private fun checkExitSubCloudRoom(message: MultiLinkSyncStateMsg) {
        if (waitExitSubCloudRoomArray.isEmpty()) {
            return
        }
        // Events 7 and 8 are treated as timeouts here: the per-member exit toast is skipped, and
        // the message's own toast and event are used further down.
        val isTimeout = message.event == 7 || message.event == 8

        waitExitSubCloudRoomArray.forEach {
            //先在当前麦位列表中重置该麦位，并刷新
            getSeatList()?.find { next -> it == next.uid }?.also { removeSeat ->
                if (!isTimeout) {
                    LuxToast.showIconToast("${removeSeat.nickname}已退出多人连麦")
                }

                removeSeat.unSeatReset()
                updateSeat(removeSeat)
                getMultiLinkView()?.removeRemoteView(removeSeat.seatNumber.intOrZero())

                // Only the uid is filled in; the sub room is left by that id alone.
                val subCloudRoomData = SubCloudRoomData(it, "", 0, 0, 0, null)
                SonaSingleton.delegate?.leaveSubRoom(subCloudRoomData)
            }
        }

        // For other events the event is pushed as 0 and an empty toast text is passed.
        val messageEvent = isTimeout.pickValue(message.event, 0)
        LuxToast.showIconToast(isTimeout.pickValue(message.toast, ""))
        getMultiLinkSEIDispatcher().pushMultiLinkState(messageEvent)
        // The pending list is cleared once handled, so a later sync message does not leave the
        // same sub rooms again.
        waitExitSubCloudRoomArray.clear()
    }

    private fun checkAddPushView() {
        val mySelfSeat = getSeatList()?.find { isCurrentUserId(it.uid) }

        if (mySelfSeat == null) {
            LogUtil.d("[MultiLink][checkAddPushView] mySelfSeat empty")
            return
        }
        //当前用户已经是该房间的视频上麦用户后，加入上麦流
        if (checkPushViewJobPermission()) {
            // The preview is stopped and started again before the push job begins.
            SonaSingleton.delegate?.stopPreview()
            SonaSingleton.delegate?.startPreview()
            startPushJob()
        }
    }

    private fun checkEnterSubCloudRoom() {
        LogUtil.i("[MultiLink][checkEnterSubCloudRoom] step 1")
        val subCloudRoomList: List<SubCloudRoomData> = acquire(StmSubCloudRoomList::class.java)?.subRoomList ?: return

        // Returns when the list is empty.
        if(subCloudRoomList.isNullOrEmpty()) return

        LogUtil.i("[MultiLink][checkEnterSubCloudRoom] step 2")
        for (subCloudRoomData in subCloudRoomList){
            SonaSingleton.delegate?.joinSubRoom(subCloudRoomData)
        }
        // The list is removed after joining, so the same sub rooms are not joined twice.
        remove(StmSubCloudRoomList::class.java)
        LogUtil.i("[MultiLink][checkEnterSubCloudRoom] step 3")
    }

    private fun changeVideoViewSize(isAdd: Boolean, needAnim : Boolean = true) {
        if (isAudioLinkType() || isScreenType()) {
            return
        }
        LogUtil.i("[MultiLink] [multiLinkStart:$isAdd] changeVideoViewSize step 1")
        if (isAdd) {
            val backView = findBackView(2)
            // Without animation the layout is applied at once. Otherwise it is applied when the
            // opening animation over the snapshot ends.
            if(!needAnim) {
                adjustPlayerContainerLayout()
            }else {
                startOpenAnim(backView as FrameLayout, snapshotBitmap) {
                    adjustPlayerContainerLayout()
                }
            }

        } else {
            val videoData = getCurrentVideo() ?: return
            getViewFactory().resetLayout(videoData)
        }

        LogUtil.i("[MultiLink] [multiLinkStart:$isAdd] changeVideoViewSize step 2")
    }

    /**
     * 加入多麦时背景效果修改
     */
    private fun changeBackground(isAdd: Boolean) {
        when (getNowPushType()) {
            PushStmType.fallbackType -> {
                if (isAdd) {
                    startOpenAnim(findActivityRootView() as FrameLayout, snapshotBitmap)
                }
                findStreamingBackView()?.setBackgroundResource(R.drawable.livecommon_multi_link_bg)
            }
            PushStmType.audioLiveTypeId -> {
                val bgDrawable = if(isAdd) {
                    ResourceUtil.getDrawable(R.drawable.livecommon_multi_link_bg)
                }else {
                    // On exit the room's stored background is restored. If it is null, the
                    // background is left unchanged.
                    RoomSingleton.instance.backDrawable
                }
                if (isAdd) {
                   val backView = findBackView(3)
                    // The drawing cache is enabled so the current back view can be taken as the
                    // bitmap for the opening animation.
                    backView?.isDrawingCacheEnabled = true
                    val bitmap = backView?.drawingCache
                    startOpenAnim(backView as FrameLayout, bitmap)
                }
                bgDrawable?.also { drawable ->
                    findBackView(3)?.background = drawable
                }
            }
            PushStmType.videoLiveTypeId->{
                // Resource 0 clears the background on exit.
                findActivityRootView()?.setBackgroundResource(if (isAdd) R.drawable.livecommon_multi_link_bg else 0)
            }
        }
    }

    private fun checkActorSeat(targetSeat: LinkMultiSeatModel) {
        val seatNumber = targetSeat.seatNumber
        val actorSeatNumber = acquire(MultiLinkData::class.java)?.actorSeatNumber
        // When the changed seat is the actor seat, the layout falls back to the normal style.
        if (seatNumber == actorSeatNumber) {
            actorStyleChange(-1)
        }
    }

    private fun canShowTopOneStyle(): Boolean {
        var upSeatCount = 0
        var hasGiftAreaCount = 0
        getSeatList()?.forEach {
            if (it.canReward.orFalse() && it.onSeat()) {
                upSeatCount++
            }
            if (it.score.intOrZero() > 0) {
                hasGiftAreaCount++
            }
        }
        // Needs at least two rewardable members on seat and at least one seat with a score above
        // zero. For example, three seated members who all have score 0 give false.
        return upSeatCount >= TOP_ONE_SHOW_COUNT && hasGiftAreaCount > 0
    }

}
