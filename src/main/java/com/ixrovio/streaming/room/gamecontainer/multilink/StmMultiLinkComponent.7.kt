package com.ixrovio.streaming.room.gamecontainer.multilink

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg
import com.ixrovio.baselive.im.msg.MultiLinkEndMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LiveMultiLinkUpMicDialog
import com.ixrovio.livecommon.link.widget.LiveMultiLinkUserDialog
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.link.pushjob.StmAbsPushService
import com.ixrovio.streaming.room.gamecontainer.multilink.dialog.StmMultiLinkEndDialog
import com.ixrovio.streaming.room.gamecontainer.multilink.view.StmMultiLinkView
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.screen.room.manager.ScreenRoomManager
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.floatToInt
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LinkContentDataExt
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.plugin.entity.SubCloudRoomData

 /**
 * des:多人连麦
 */
class StmMultiLinkComponent : StmComponent() {

    private var pushService: StmAbsPushService? = null
    private var multiLinkView: StmMultiLinkView? = null
    internal var beInvitePanel: StmMultiLinkBeInvitePanel? = null
    /**
     * Every entry is given a remote avatar frame in updateAvatarFrame.
     */
    private val subCloudFrames = mutableListOf<SubCloudRoomData>()
    /**
     * Holds the latest snapshot and is replaced on every snapshot or fallback decode.
     */
    private var snapshotBitmap: Bitmap? = null


    companion object {
        /**
         * Guide size, converted with floatToInt and no dp conversion.
         */
        private const val OPEN_CAMERA_GUIDE_WIDTH = 257f
        private const val OPEN_CAMERA_GUIDE_HEIGHT = 66f
    }

private fun showGiftScore() {
        // When the dispatcher reports the call as supported, the method returns before any tracing
        // or body runs.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 9).isSupported) {
            return
        }
        AppMethodBeat.i(94017)
        updateRewardValueForLocal()
        checkTopOneChange()
        AppMethodBeat.o(94017)
    }

    private fun showBottomControlDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 63).isSupported) {
            return
        }
        AppMethodBeat.i(94106)
        val data = acquire(MultiLinkData::class.java)
        val isOpenCamera = data?.isOpenCamera().booleanOrFalse()
        val isOpenMic = !SonaSingleton.audioVideoStatus.isMuted()
        val isG21 = LiveMultiLinkGameData.getInstance().isActorStyle()
        // In actor style the dialog is built with isUseCamera false.
        val upMicDialog = LiveMultiLinkUpMicDialog.newInstance(
            isOpenCamera = isOpenCamera,
            isOpenMic = isOpenMic,
            isOpenToast = true,
            isUseCamera = !isG21
        )

        upMicDialog.setCallback(object : LiveMultiLinkUpMicDialog.Callback {
            override fun onUpDown() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2308, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(93920)
                // isOpenCamera is read once, when the dialog is built. Each tap toggles that
                // captured value, not the camera's current state.
                if (isOpenCamera) {
                    switchOpenCamera(false)
                } else {
                    switchOpenCamera(true)
                }
                AppMethodBeat.o(93920)
            }

            override fun onMute() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2308, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(93921)
                // The mute state, unlike the camera flag, is read live at tap time.
                voiceMicCtrl(SonaSingleton.audioVideoStatus.isMuted())
                AppMethodBeat.o(93921)
            }

            override fun onExchangeCameraView() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2308, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(93924)
                // In actor style with the camera off, the tap swaps the big and small views.
                // Otherwise the camera switches only while it is open, so a non-actor user with
                // the camera off gets no effect.
                if (isG21 && !isOpenCamera) {
                    switchCameraBigSmall()
                } else {
                    if (isOpenCamera) switchCamera()
                }
                AppMethodBeat.o(93924)
            }
        })

        currentFragmentManager?.let {
            upMicDialog.show(it)
        }
        AppMethodBeat.o(94106)
    }

    private fun showBottomUserInfoDialog(seatInfo: LinkMultiSeatModel?) {
        if (PatchDispatcher.dispatch(arrayOf(seatInfo), this, false, 2325, 65).isSupported) {
            return
        }
        AppMethodBeat.i(94108)
        // Seat 1 is titled as the host, and other seats as "N号麦位". A null seat renders as
        // "null号麦位".
        val title =
            if (seatInfo?.seatNumber == 1) "房主" else "${seatInfo?.seatNumber}号麦位"
        val upMicDialog = LiveMultiLinkUserDialog.newInstance(title)
        upMicDialog.setCallback { it ->
            if (PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 2310, 0).isSupported) {
                return@setCallback
            }
            AppMethodBeat.i(93921)
            // Only option 2 posts a user click. A null uid is sent as an empty string.
            if (it == 2) {
                postEvent(
                    LiveEvent.UserClickEvent(seatInfo?.uid.stringOrEmpty())
                )
            }
            AppMethodBeat.o(93921)
        }

        currentFragmentManager?.let {
            upMicDialog.show(it)
        }
        AppMethodBeat.o(94108)
    }

    private fun showInvitePanel(content: MultiLinkBeInviteMsg) {
        if (PatchDispatcher.dispatch(arrayOf(content), this, false, 2325, 44).isSupported) {
            return
        }
        AppMethodBeat.i(94073)
        val fragmentManager = currentFragmentManager
        if (fragmentManager != null) {
            // The field is assigned before the isAdded check, so it always holds the panel most
            // recently built here, even one that is not shown.
            StmMultiLinkBeInvitePanel.newInstance(content).apply {
                this@StmMultiLinkComponent.beInvitePanel = this
            }.takeIf { it != null && !it.isAdded() }?.let { panel ->
                panel.setAcceptCallback(object : StmMultiLinkBeInvitePanel.AcceptCallback {
                    override fun onAccept(timeout: Boolean) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any>(timeout), this, false, 2310, 0
                            ).isSupported
                        ) {
                            return
                        }
                        AppMethodBeat.i(93923)
                        // Seat 1 belongs to the host, so the attestation lock is applied only for
                        // guest seats above 1.
                        if (content.seatNumber > 1) {
                            lockSeatAttestationPlugin(true)
                        }
                        onReceiveGuestLinkRoom()
                        // Only a timed-out accept advances the queue and sends the block message.
                        // A manual accept does neither here.
                        if (timeout) {
                            nextInvitePanel()
                            pushBlockCustomMsg(
                                content
                            )
                        }
                        AppMethodBeat.o(93923)
                    }
                })
                panel.setDismissCallback {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2313, 0).isSupported) {
                        return@setDismissCallback
                    }
                    AppMethodBeat.i(93933)
                    // A dismiss only advances to the next invite and sends no block message.
                    nextInvitePanel()
                    AppMethodBeat.o(93933)
                }
                panel.setRejectCallback(object : StmMultiLinkBeInvitePanel.RejectCallback {
                    override fun onReject(timeout: Boolean) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any>(timeout), this, false, 2310, 1
                            ).isSupported
                        ) {
                            return
                        }
                        AppMethodBeat.i(93924)
                        // A manual reject likewise leaves the queue and the block message
                        // untouched. Only the timeout path does both.
                        if (timeout) {
                            nextInvitePanel()
                            pushBlockCustomMsg(content)
                        }
                        AppMethodBeat.o(93924)
                    }
                })
                panel.setBlockCallback(object : StmMultiLinkBeInvitePanel.BlockCallback {
                    override fun onBlock() {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2310, 2).isSupported) {
                            return
                        }
                        AppMethodBeat.i(93926)
                        nextInvitePanel()
                        pushBlockCustomMsg(content)
                        AppMethodBeat.o(93926)
                    }
                })

                panel.setCloseCallback {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2313, 1).isSupported) {
                        return@setCloseCallback
                    }
                    AppMethodBeat.i(93927)
                    nextInvitePanel()
                    pushBlockCustomMsg(content)
                    AppMethodBeat.o(93927)
                }
                panel.show(fragmentManager)
                // The stage alert check runs only after the panel is shown.
                checkShowStageAlertDialog()
            }
        }
        AppMethodBeat.o(94073)
    }

    private fun showMultiLinkEndDialog(msg: MultiLinkEndMsg) {
        if (PatchDispatcher.dispatch(arrayOf(msg), this, false, 2325, 37).isSupported) {
            return
        }
        AppMethodBeat.i(94061)
        currentFragmentManager?.let {
            StmMultiLinkEndDialog.newInstance(msg).show(it)
        }
        AppMethodBeat.o(94061)
    }

    private fun showOpenCameraGuide(c: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf(c), this, false, 2325, 73).isSupported) {
            return
        }
        AppMethodBeat.i(94125)
        // A missing container or context ends here. The AppMethodBeat span is still closed.
        if (c == null || c.context == null) {
            AppMethodBeat.o(94125)
            return
        }
        // The guide is shown once. The preference flag is set only after the view has been added.
        if (StreamPreference.getInstance()?.isLinkMultiOpenCameraGuide().booleanOrFalse()) {
            AppMethodBeat.o(94125)
            return
        }
        // Any existing guide with the same id is removed first, so repeated calls never stack two
        // guides.
        removeOpenCameraGuide(c)
        val guide = YppImageView(c.context).apply {
            setOnClickListener {
                if (PatchDispatcher.dispatch(arrayOf(it), this, false, 2320, 0).isSupported) {
                    return@setOnClickListener
                }
                AppMethodBeat.i(93962)
                removeOpenCameraGuide(c)
                AppMethodBeat.o(93962)
            }
            id = R.id.liveMultiLinkBottomGuide
        }

        val params = ConstraintLayout.LayoutParams(
            OPEN_CAMERA_GUIDE_WIDTH.floatToInt(),
            OPEN_CAMERA_GUIDE_HEIGHT.floatToInt()
        ).apply {
            // 约束到父布局
            k = 0
            u = 0
            // Only the margins are converted with dp2px: 74 from the end and 62 from the bottom.
            marginEnd = LuxScreenUtil.dp2px(74f)
            bottomMargin = LuxScreenUtil.dp2px(62f)
        }
        guide.apply {
            loadResourceId(R.drawable.live_bottom_link_guide)
        }
        c.addView(guide, params)

        // The flag is written after addView, so a call that returns early above never marks the
        // guide as seen.
        StreamPreference.getInstance()?.setLinkMultiOpenCameraGuide()
        AppMethodBeat.o(94125)
    }

    private fun snapshotBegin(data: LinkContentData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 2325, 53).isSupported) {
            return
        }
        AppMethodBeat.i(94088)
        // This when has no else. A push type matching none of the three branches takes no snapshot
        // and never calls updateLinkContent.
        when (getNowPushType()) {
            PushStmType.getVideoLiveTypeId() -> {
                snapshotBitmapByVideo(data)
            }
            PushStmType.getAudioLiveTypeId() -> {
                SonaSingleton.delegate?.updateLinkContent(data)
            }
            PushStmType.getFallbackType() -> {
                if (ScreenRoomManager.getInstanceLazy().isScreenStm()) {
                    snapshotBitmapByVideo(data)
                } else {
                    // In a non-screen fallback room, a bundled background image stands in as the
                    // snapshot, and the link content is sent at once.
                    snapshotBitmap = BitmapFactory.decodeResource(
                        EnvironmentService.getInstance().context.resources,
                        R.drawable.stm_screen_bg
                    )
                    SonaSingleton.delegate?.updateLinkContent(data)
                }
            }
        }
        AppMethodBeat.o(94088)
    }

    private fun snapshotBitmapByVideo(data: LinkContentData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 2325, 54).isSupported) {
            return
        }
        AppMethodBeat.i(94089)
        SonaSingleton.delegate?.takeSnapshot(object : SnapshotBitmapCallback {
            override fun onSuccessed(bitmap: Bitmap?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(bitmap), this, false, 2312, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(93930)
                snapshotBitmap = null
                // When the snapshot bitmap is null, the width falls back to a value derived from
                // the screen width, so snapshotWidth is always set before the content goes out.
                data.snapshotWidth = bitmap?.width ?: LuxScreenUtil.getScreenWidth().screenWidthScale
                snapshotBitmap = bitmap
                SonaSingleton.delegate?.updateLinkContent(data)
                AppMethodBeat.o(93930)
            }
        })
        AppMethodBeat.o(94089)
    }

    private fun startMultiLink(
        rtcInfo: RTCInfo?,
        seatPosition: Int = 1,
        showType: Int
    ) {
        if (PatchDispatcher.dispatch(arrayOf(rtcInfo, seatPosition, showType), this, false, 2325, 52).isSupported) {
            return
        }
        AppMethodBeat.i(94086)
        SonaSingleton.delegate?.apply {
            val multiLinkData = acquire(MultiLinkData::class.java)
             // 混流布局：九宫格或四宫格
            val layoutModel = if (multiLinkData?.isNineGridLinking().booleanOrFalse()) {
                MixLayoutModel.NINE_GRID
            } else {
                MixLayoutModel.FOUR_GRID
            }
            SonaSingleton.delegate?.updateMixLayout(
                layoutModel,showType
            )
            this.addLinkObserver(
                getTRTCListener()
            )
            // Sdk连麦组件开始连麦
            // 麦位从1开始，位置从0开始
            val data = acquire(MultiLinkData::class.java)
            // Seat numbers start at 1 and positions at 0, so both seats are shifted down by one.
            // For example, actor seat 3 becomes position 2. With no actor seat number the fallback
            // -1 yields actorSeat -2, and the default seatPosition 1 yields followSeat 0.
            val guestSeatNumber = data?.actorSeatNumber?.toInt()?:-1  //演员麦位

            // linkId joins the string forms of the link type and multiLinkId with no separator.
            // When MultiLinkData is absent, the id part is the text "null" from the Kotlin string
            // template.
            val linkContentData = LinkContentData(
                appId = rtcInfo?.rtcAppId.stringOrEmpty(),
                userId = rtcInfo?.uid.stringOrEmpty(),
                userSign = rtcInfo?.rtcRoomToken.stringOrEmpty(),
                linkId = "${
                    data?.multiLinkType?: LinkMultiType.FOUR_GRID.multiLinkType
                }${data?.multiLinkId}",
                multiLinkRoomId = rtcInfo?.rtcUserId.stringOrEmpty(),
                multiLinkUserSign = rtcInfo?.rtcRoomId.stringOrEmpty(),
                linkType = data?.multiLinkType?: LinkMultiType.FOUR_GRID.multiLinkType,
                crossRoomId = rtcInfo?.rtcCrossRoomId,
                linkContentDataExt =  LinkContentDataExt(),
                followSeat =  seatPosition-1, //跟随麦位
                actorSeat = guestSeatNumber-1
            )
            // Link content is handed on only through snapshotBegin. On the video path it waits for
            // the snapshot callback, so nothing is sent until a snapshot arrives.
            snapshotBegin(
                linkContentData
            )
        }
        AppMethodBeat.o(94086)
    }

    private fun startOpenAnim(
        attachView: FrameLayout,
        bitmap: Bitmap?,
        block: (() -> Unit)? = null
    ) {
        if (PatchDispatcher.dispatch(arrayOf(attachView, bitmap, block), this, false, 2325, 76).isSupported) {
            return
        }
        AppMethodBeat.i(94131)
        // When the current user is not found in the seat list, the animation treats them as seat
        // 1.
        val seatNumber = getSeatList()?.find { it.uid.isCurrentUserId() }?.seatNumber ?: 1
        val multiLinkData = acquire(MultiLinkData::class.java)
        // Actor style is read here from MultiLinkData. The bottom control dialog reads it from
        // LiveMultiLinkGameData instead.
        val isG21 = multiLinkData?.isActorStyle().booleanOrFalse()
        val actorSeat   = multiLinkData?.actorSeatNumber?.toInt()?:-1
        StmMultiLinkSnapshotAnim(
            attachView = attachView,
            multiLinkType = multiLinkData?.multiLinkType?: LinkMultiType.FOUR_GRID.multiLinkType,
            currentSeat = seatNumber,
            actorSeat = actorSeat,
            snapshotBitmap = bitmap,
            endBlock = block
        ).startAnim(
           isG21
        )
        AppMethodBeat.o(94131)
    }

    private fun startPushJob() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 70).isSupported) {
            return
        }
        AppMethodBeat.i(94118)
        if (checkPushViewJobPermission()) {
            // The seat number may be null when the current user holds no seat. It is passed
            // through unchanged to getClarityView.
            val seatNumber = getSeatList()?.find { it.uid.isCurrentUserId() }?.seatNumber
            // Each early return closes the AppMethodBeat span with the matching o call, keeping
            // the entry/exit pairs balanced.
            val view = getMultiLinkView() ?: run {
                AppMethodBeat.o(94118)
                return
            }
            val scrollView = view.getClarityView(seatNumber) ?: run {
                AppMethodBeat.o(94118)
                return
            }
            pushService?.startPushJob(scrollView)
        }
        AppMethodBeat.o(94118)
    }

    /**
     * 本地切换摄像头开关
     */
    private fun switchOpenCamera(isOpenCamera: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isOpenCamera), this, false, 2325, 64).isSupported) {
            return
        }
        AppMethodBeat.i(94107)
        val currentSeat = getSeatList()?.find { it.uid.isCurrentUserId() }
        // linkMode is inverted: 1 means the camera is off and 0 means it is on.
        val value = if (!isOpenCamera) 1 else 0
        currentSeat?.linkMode = value
        getMultiLinkView()?.setLinkMode(
            seatNumber = currentSeat?.seatNumber,
            value = value
        )
        // Opening the camera stops the push job before removing this user's remote view.
        // startPushJob feeds that job a view taken from this user's seat. A missing own seat
        // removes seat 0.
        if (isOpenCamera) {
            checkStopPushJob()
            val linkMultiModel = acquire(LinkMultiModel::class.java)
            getMultiLinkView()?.removeRemoteView(linkMultiModel?.myselfSeat()?.seatNumber.intOrZero())
            SonaSingleton.addPreviewToViewGroup(findBackView(2))
            changeVideoViewSize(true, false)
        } else {
            checkAddPushView()
        }
        // The SEI state push and camera sync run after both branches, so remote users see the new
        // mode either way.
        multiLinkSEIDispatcher.pushMultiLinkState()
        syncStateJob.startCameraSync()
        AppMethodBeat.o(94107)
    }

    private fun updateAvatarFrame() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 14).isSupported) {
            return
        }
        AppMethodBeat.i(94027)
        setMySelfLocalAvatarFrame()
        // The local frame is set before the remote frames. An empty list updates only the local
        // one.
        subCloudFrames.forEach {
            setRemoteAvatarFrame(it)
        }
        AppMethodBeat.o(94027)
    }
}
