package com.ixrovio.streaming.room.gamecontainer.multilink

import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.LinkMultiSeatInfo
import com.ixrovio.baselive.im.msg.MultiLinkSyncStateMsg
import com.ixrovio.baselive.im.msg.MultiLinkTagItem
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.liveroom.chatcontainer.emoticon.LinkEmoticonManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.multilink.view.StmMultiLinkView
import com.ixrovio.streaming.sei.SEIPushManager
import com.ixrovio.streaming.sei.StmSEIUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.util.log.LogUtil
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2

class StmMultiLinkComponent : StmComponent() {

    private var multiLinkView: StmMultiLinkView? = null

    private var lastTopOneSeatNo: Int? = null

    private var waitExitSubCloudRoomArray: MutableList<String> = mutableListOf()

    private val subCloudFrames = mutableListOf<SubCloudRoomData>()

    private fun handleMultiLinkState(seatInfo: LinkMultiSeatInfo, message: MultiLinkSyncStateMsg) {
        // If the dispatcher reports the call as handled, the body is skipped. Every early return
        // below closes the matching AppMethodBeat.i id first.
        if (PatchDispatcher.dispatch(arrayOf<Any>(seatInfo, message), this, false, 2325, 38).isSupported) return
        AppMethodBeat.i(94063);
        // A null seat list or an unknown seat number only logs and returns, so no seat state
        // changes.
        val targetSeat = seatList?.find { seatInfo.seatNumber == it.seatNumber } ?: kotlin.run {
            LogUtil.i("[MultiLink][handleMultiLinkState] targetSeat is empty")
            AppMethodBeat.o(94063);
            return
        }
        // States other than 1 to 4 are ignored, but the method still closes its trace.
        when (seatInfo.state) {
            // 邀请中
            1 -> {
                seatInviteIng(targetSeat, seatInfo)
            }
            // 空闲
            2 -> {
                seatEmpty(targetSeat, message)
            }
            // 连麦中
            3 -> {
                seatLinkIng(targetSeat, seatInfo, message)
            }
            // 离开
            4 -> {
                seatLinkLeave(targetSeat, seatInfo)
            }
        }
        AppMethodBeat.o(94063);
    }

    private fun initSeatList(multiLinkId: String, multiLinkType: String) {
        if (PatchDispatcher.dispatch(arrayOf(multiLinkId, multiLinkType), this, false, 2325, 55).isSupported) return
        AppMethodBeat.i(94091);
        val list = mutableListOf<LinkMultiSeatModel>()

        // Nine-seat types get seats 1 to 9 and every other type gets seats 1 to 4. Numbering
        // starts at 1, not 0.
        val maxCount = if (LinkMultiType.isNineSeatType(multiLinkType)) 9 else 4

        for (seatNumber in 1..maxCount) {
            list.add(LinkMultiSeatModel(seatNumber = seatNumber))
        }
        provide(LinkMultiModel(multiLinkId, multiLinkType, list))
        AppMethodBeat.o(94091);
    }

    private fun isMultiLinking(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 20)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(94034);
        // A missing MultiLinkData or an empty multiLinkId both count as not linking.
        val isMulti = !acquire(MultiLinkData::class.java)?.multiLinkId.isNullOrEmpty()
        AppMethodBeat.o(94034);
        return isMulti
    }

    private fun isStageHigh(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 45)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(94074);
        // A missing config falls back to a default VoiceSceneConfig, and a null duration reads as
        // 0, so neither counts as stage high.
        val isStage = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig()).duration.longOrZero() > 0L
        AppMethodBeat.o(94074);
        return isStage
    }

    private fun itemClickListener(): Function2<Int, LinkMultiSeatModel?, Unit> {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 62)
        if (result.isSupported) return result.result as Function2<Int, LinkMultiSeatModel?, Unit>
        AppMethodBeat.i(94105);
        val listener = object : Function2<Int, LinkMultiSeatModel?, Unit> {
            override fun invoke(elementId: Int, seatInfo: LinkMultiSeatModel?) {
                if (PatchDispatcher.dispatch(arrayOf(elementId, seatInfo), this, false, 2287, 0).isSupported) return
                AppMethodBeat.i(93812);
                when (elementId) {
                    // 自己的麦位打开控制面板, 其他人的打开资料卡
                    1 -> {
                        // Your own seat opens the control panel, and anyone else's seat opens
                        // their info card.
                        if (!isCurrentUserId(seatInfo?.uid)) {
                            showBottomUserInfoDialog(seatInfo)
                        } else {
                            showBottomControlDialog()
                        }
                    }
                    // 关注
                    2 -> {
                        // A null seat or uid is sent as an empty string.
                        postEvent(LiveEvent.FollowClickEvent(seatInfo?.uid.stringOrEmpty(), true, 305))
                    }
                    // 仅房主可邀请
                    5 -> {
                        // A null owner flag reads as false, so only a confirmed owner can open the
                        // invite panel.
                        if (acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()) {
                            openInvitePanel(seatInfo)
                        }
                    }
                }
                AppMethodBeat.o(93812);
            }
        }
        AppMethodBeat.o(94105);
        return listener
    }

    private fun loadAvatarFrame(avatar: String, position: Int, resultBlock: (Bitmap) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(avatar, position, resultBlock), this, false, 2325, 82).isSupported) return
        AppMethodBeat.i(94142);
        // If there is no link data or no clarity view for this position, the method returns and
        // resultBlock is never called.
        val multiLinkData = acquire(MultiLinkData::class.java) ?: kotlin.run {
            AppMethodBeat.o(94142);
            return
        }
        val clarityView = multiLinkView?.getClarityView(position) ?: kotlin.run {
            AppMethodBeat.o(94142);
            return
        }
        // The load is posted to the view's queue, not run inline, so it runs later on the UI
        // thread.
        clarityView.post(
            LoadAvatarFrameTask(
                this, clarityView = clarityView, avatarView = avatar, multiLinkData = multiLinkData,
                seatNo = position, resultBlock = resultBlock
            )
        )
        AppMethodBeat.o(94142);
    }

    private fun mineMicStateChange(shut: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(shut), this, false, 2325, 8).isSupported) return
        AppMethodBeat.i(94016);
        // This only acts when the current user holds a seat. Shut is 1 when muted and 0 when open,
        // and the view, SEI and shut sync follow in that order.
        seatList?.find { isCurrentUserId(it.uid) }?.let { mineSeat ->
            mineSeat.shut = shut.pickValue(1, 0)
            multiLinkView?.updateMicState(mineSeat)
            multiLinkSEIDispatcher.dispatch()
            syncStateJob.startShutSync()
            AppMethodBeat.o(94016);
            return
        } ?: kotlin.run {
            AppMethodBeat.o(94016);
            return
        }
    }

    private fun multiLinkEnd() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 83).isSupported) return
        AppMethodBeat.i(94143);
        LogUtil.i("[MultiLink][multiLinkEnd]")
        LinkEmoticonManager.release()
        // The mix layout goes back to FULL only after the multi link is stopped.
        SonaSingleton.streamingSonaDelegate?.stopMultiLink()
        // 恢复旁路直播默认宫格
        SonaSingleton.streamingSonaDelegate?.setMixLayout(MixLayoutModel.FULL, 0)
        changeBackground(false)
        multiLinkView?.resetViews()
        changeVideoViewSize(false)
        // Link data is removed before the end events are posted, so listeners already see no
        // MultiLinkData.
        remove(MultiLinkData::class.java)
        remove(LinkMultiModel::class.java)
        remove(StmSubCloudRoomList::class.java)
        LiveRepository.getInstance().sceneList = null
        postEvent(LiveEvent.MultiLinkEndEvent)
        postEvent(LiveEvent.RequestLayoutEvent)
        // The view is dropped only after resetViews has run on it.
        multiLinkView = null
        lastTopOneSeatNo = null
        checkStopPushJob()
        syncStateJob.cancelAll()
        multiLinkSEIDispatcher.dispatch()

        // The video layout SEI is rebuilt after the link models are gone.
        updateVideoLayoutSeiData()

        waitExitSubCloudRoomArray.clear()
        subCloudFrames.clear()

        updateNoticeView(null)

        postEvent(LiveEvent.ScreenWaterVisibleEvent)
        AppMethodBeat.o(94143);
    }

    private fun multiLinkError(errCode: Int, extralData: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(errCode, extralData), this, false, 2325, 85).isSupported) return
        AppMethodBeat.i(94145);
        when (errCode) {
            -101 -> {
                // Error -101 needs a non-empty uid in the bundle, and is ignored without one.
                val otherUid = extralData?.getString("uid")
                if (otherUid.isNullOrEmpty()) {
                    AppMethodBeat.o(94145);
                    return
                }
                enterSubCloudRoomSuccess(otherUid)
            }
            -100 -> {
                // Error -100 drops the link data and restores the FULL layout, but leaves the
                // views, jobs and events that multiLinkEnd handles.
                remove(MultiLinkData::class.java)
                remove(LinkMultiModel::class.java)
                remove(StmSubCloudRoomList::class.java)
                SonaSingleton.streamingSonaDelegate?.setMixLayout(MixLayoutModel.FULL, 0)
            }
        }
        AppMethodBeat.o(94145);
    }

    private fun multiLinkStart() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 81).isSupported) return
        AppMethodBeat.i(94140);
        // Start needs the current user to hold a seat. Otherwise nothing is shown or synced.
        val mySeat = seatList?.find { isCurrentUserId(it.uid) } ?: kotlin.run {
            LogUtil.d("[MultiLink][multiLinkStart] mySeat is empty $seatList")
            AppMethodBeat.o(94140);
            return
        }

        multiLinkView?.animateIn()

        LinkEmoticonManager.setOnEmoticonListener {
            onEmoticonComing(it)
        }

        multiLinkView?.setIdentity(mySeat.seatNumber)
        // Audio link types use linkMode 1 and all others use 0. This is set before updateSeat so
        // the seat is drawn with it.
        mySeat.linkMode = if (isAudioLinkType()) 1 else 0
        updateSeat(mySeat)

        multiLinkView?.setTagList(seatList?.map {
            MultiLinkTagItem(
                it.seatNumber,
                it.tag,
                it.tagBaseImgL,
                it.tagBaseImgS
            )
        }?.toMutableList())

        // The seat's mic state is taken from the local mute status, 1 muted and 0 open.
        mySeat.shut = SonaSingleton.sonaVideoStatus.isMute().pickValue(1, 0)
        multiLinkView?.updateMicState(mySeat)
        changeBackground(true)

        checkAddPushView()
        changeVideoViewSize(true)
        checkEnterSubCloudRoom()

        postEvent(LiveEvent.MultiLinkStartEvent)
        postEvent(LiveEvent.RequestLayoutEvent)

        multiLinkSEIDispatcher.dispatch()

        SEIPushManager.updatePushConfig(false, false, StmSEIUtils.getVideoRatio(4))

        LiveChatMsgMultiLinkAnim(context).fadeOutMessageInActivity()
        LuxToast.show("已进入多人连麦模式")
        syncStateJob.startDelayedSync()
        syncStateJob.startCameraSync()
        // The camera guide appears 2 seconds after start.
        addToComposite(runAfterDelay(2L, TimeUnit.SECONDS) {
            showOpenCameraGuide(getView(R.id.rootView) as ViewGroup)
        })

        // When ownerSetLinkMode is 1, the camera is forced off as soon as the link starts.
        if (acquire(MultiLinkData::class.java)?.ownerSetLinkMode == 1) {
            acquire(MultiLinkData::class.java)?.openCamera = false
            postEvent(LiveEvent.CloseCameraEvent)
        }

        postEvent(LiveEvent.ScreenWaterVisibleEvent)

        setMySelfLocalAvatarFrame()
        AppMethodBeat.o(94140);
    }

    private fun nextInvitePanel() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 36).isSupported) return
        AppMethodBeat.i(94059);
        // Each call shows at most one queued invite, and an empty queue does nothing.
        inviteQueue.poll()?.let { model ->
            showInvitePanel(model)
            AppMethodBeat.o(94059);
            return
        } ?: kotlin.run {
            AppMethodBeat.o(94059);
            return
        }
    }

    private fun onEmoticonComing(message: CRoomTextMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 84).isSupported) return
        AppMethodBeat.i(94144);
        // Emoticons from users without a seat are dropped.
        val seat = seatList?.find { message.uid == it?.uid }
        seat?.let { multiLinkView?.showEmoticon(it.seatNumber, message.bigImage.stringOrEmpty()) }
        AppMethodBeat.o(94144);
    }

}
