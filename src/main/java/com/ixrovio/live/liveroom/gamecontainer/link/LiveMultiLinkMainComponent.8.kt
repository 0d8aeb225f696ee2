package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkAvatarFrameChangeMessage
import com.ixrovio.baselive.im.msg.LinkAvatarFrameChangeP2PMsg
import com.ixrovio.baselive.im.msg.LinkMultiActorMessage
import com.ixrovio.baselive.im.msg.LinkMultiEndMessage
import com.ixrovio.baselive.im.msg.LinkMultiNoticeMessage
import com.ixrovio.baselive.im.msg.LinkMultiNoticeP2PMessage
import com.ixrovio.baselive.im.msg.LinkMultiSeatChangeMessage
import com.ixrovio.baselive.im.msg.LinkMultiStartMessage
import com.ixrovio.baselive.im.msg.MultiLinkEndMsg
import com.ixrovio.baselive.im.msg.MultiLinkRewardChangeMsg
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIDataType
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.data.bean.RoomUserMeta
import com.ixrovio.live.liveroom.gamecontainer.link.util.applyTags
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertActorsToTagItems
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertActorsToTags
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertStartMessage
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.livecommon.link.widget.LinkNoticeView
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.toLogString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil

class LiveMultiLinkMainComponent : LiveComponent() {
    companion object

    private var firstEnterRoom = false

    private var multiLinkModel: LinkMultiModel? = null

    // viewCache
    private var viewMultiLink: LiveLinkMultiSeatContainer? = null
    private var viewLinkNotice: LinkNoticeView? = null

    //记录当前是否已经请求过多人互动接口
    private var requestingMultiLinkInfo = false

    //最后接收到贡献信息时间戳，做排重
    private var rewardMsgLastTimeStamp = 0L
    //最后接收到麦位状态信息时间戳，做排重
    private var seatStateLastTimeStamp = 0L

    private var endType = 0

    override fun onRoomResume(isRestore: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isRestore), this, false, 5515, 0).isSupported) {
            return
        }

        AppMethodBeat.i(89400);
        if (LiveRepository.instanceLazy.hasSceneList()) {
            // On restore with a scene list, the multi-link SEI channel is closed first.
            if (isRestore) {
                SEIManager.getInstance().closeSEI(SEIDataType.MULTI_LINK)
            }
            firstEnterRoom = true

        }

        // 监听mic位置变化
        EventManager.instance.registerHandler("userMeta", this) { meta: RoomUserMeta? ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(meta), this, false, 5504, 0).isSupported) {
                return@registerHandler
            }
            AppMethodBeat.i(89282);
            updateSimulateUpMicUI()
            AppMethodBeat.o(89282);
        }
        AppMethodBeat.o(89400);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 5515, 1).isSupported) {
            return
        }

        AppMethodBeat.i(89401);
        super.onRoomRefresh(type, roomType, liveType)
        if (type == RefreshType.CLOSE) {
            // A close during multi-link shows a toast, adds a local end message, and then ends the
            // session.
            if (isMultiLink()) {
                LuxToast.show("主播异常断线，直播结束")
                IMSdk.instance.addLocalMessage(MultiLinkEndMsg())
                multiLinkEnd()
            }
        } else if (type == RefreshType.INIT) {
            // INIT starts multi-link only when there is a scene list and no session is already
            // running.
            if (LiveRepository.instanceLazy.hasSceneList() && !isMultiLink()) {
                multiLinkStart(false, true);
            }
        }
        AppMethodBeat.o(89401);
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5515, 2).isSupported) {
            return
        }

        AppMethodBeat.i(89410);
        // The session is ended before the views are cleared. The request flag is reset so the next
        // room can request the info again.
        multiLinkEnd()
        EventManager.instance.unregisterAny(this)
        viewMultiLink = null
        viewLinkNotice = null
        requestingMultiLinkInfo = false
        AppMethodBeat.o(89410);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 5515, 38).isSupported) {
            return
        }

        AppMethodBeat.i(89508);
        // All message handling runs on the UI thread, so the model and views are touched from one
        // thread.
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5503, 0).isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(89278);
            if (message is LinkMultiStartMessage) {
                LogUtil.i("[LiveRoom][MultiLinkProcess] LinkMultiStartMessage:${message.toLogString()}")
                // Only the first start message builds the model. Later ones are ignored while a
                // model exists.
                if (multiLinkModel == null) {
                    multiLinkModel = message.convertStartMessage()
                }
            } else if (message is LinkMultiSeatChangeMessage) {
                // A seated user who is not the anchor ignores seat-change broadcasts. The trace
                // bracket is closed before this early return so that i/o calls stay paired.
                if (mySelfOnSeat() && !LiveRepository.instanceLazy.isSelfAnchor) {
                    AppMethodBeat.o(89278);
                    return@runOnUiThread
                }
                LogUtil.i("[LiveRoom][MultiLinkProcess] LinkMultiSeatChangeMessage:${message.toLogString()}")

                // Only a timestamp strictly greater than the last accepted one is processed, so
                // repeated or out-of-order seat messages are dropped. The same rule applies to
                // reward messages below.
                if (message.timestamp.longOrZero() > seatStateLastTimeStamp){
                    seatStateLastTimeStamp = message.timestamp.longOrZero()
                    message.seatChangeList?.forEach { newSeatInfo ->
                        //麦位变化
                        val currentSeatInfo = multiLinkModel?.multiLinkSeatModels?.firstOrNull { it.seatNumber == newSeatInfo.seatNumber }
                        // A seat whose state is unchanged is skipped. A seat not yet in the model
                        // has a null current entry, so any new state is applied.
                        if (newSeatInfo.state == currentSeatInfo?.state){
                            //不需要更新
                            return@forEach
                        }
                        val convertedNewSeatInfo = newSeatInfo.convertSeatInfo()
                        // Tag fields are copied from the old entry for this seat number, so a
                        // state change does not clear tags set by TAG messages.
                        convertedNewSeatInfo.tag = currentSeatInfo?.tag
                        convertedNewSeatInfo.tagBaseImgL = currentSeatInfo?.tagBaseImgL
                        convertedNewSeatInfo.tagBaseImgS = currentSeatInfo?.tagBaseImgS
                        when (convertedNewSeatInfo.state) {
                            //下麦 3
                            3 -> {
                                // State 3 (leaving the mic) keeps the previous state of that seat,
                                // or 2 if the seat was not in the model, and no updateItem call
                                // follows, so the seat keeps showing as it was.
                                convertedNewSeatInfo.state = currentSeatInfo?.state ?: 2
                                // Drops the entry with the same seat number and any other entry
                                // held by the same uid, so a user who moved seats is listed once.
                                // Entries with a null uid match on seat number only.
                                multiLinkModel?.multiLinkSeatModels?.removeAll(seatFilter2@{
                                    val uid = it.uid
                                    if (uid != null) {
                                        return@seatFilter2 it.seatNumber == convertedNewSeatInfo.seatNumber || it.uid == convertedNewSeatInfo.uid
                                    } else {
                                        return@seatFilter2 it.seatNumber == convertedNewSeatInfo.seatNumber
                                    }
                                })
                                multiLinkModel?.multiLinkSeatModels?.add(convertedNewSeatInfo)
                            }
                            //空位 1
                            1 -> {
                                multiLinkModel?.multiLinkSeatModels?.removeAll(seatFilter3@{
                                    val uid = it.uid
                                    if (uid != null) {
                                        return@seatFilter3 it.seatNumber == convertedNewSeatInfo.seatNumber || it.uid == convertedNewSeatInfo.uid
                                    } else {
                                        return@seatFilter3 it.seatNumber == convertedNewSeatInfo.seatNumber
                                    }
                                })
                                multiLinkModel?.multiLinkSeatModels?.add(convertedNewSeatInfo)
                                updateItem(convertedNewSeatInfo.state, convertedNewSeatInfo);
                            }
                            //离开房间 4
                            4 -> {
                                multiLinkModel?.multiLinkSeatModels?.removeAll(seatFilter4@{
                                    val uid = it.uid
                                    if (uid != null) {
                                        return@seatFilter4 it.seatNumber == convertedNewSeatInfo.seatNumber || it.uid == convertedNewSeatInfo.uid
                                    } else {
                                        return@seatFilter4 it.seatNumber == convertedNewSeatInfo.seatNumber
                                    }
                                })
                                multiLinkModel?.multiLinkSeatModels?.add(convertedNewSeatInfo)
                                updateItem(convertedNewSeatInfo.state, convertedNewSeatInfo);
                            }
                        }


                    }
                }else{
                    //时间戳不大于最后接收的时间戳，不处理
                    LogUtil.i("[LiveRoom][MultiLinkProcess] LinkMultiSeatChangeMessage TimeStampError ${message.toLogString()}")
                }

            } else if (message is LinkMultiNoticeP2PMessage) {
                // The P2P notice is shown only to seated users, and the broadcast notice only to
                // users not on a seat, so nobody sees both.
                if (mySelfOnSeat() && isMultiLink()) {
                    updateNoticeView(message.noticeContent, true)
                }
            } else if (message is LinkMultiNoticeMessage) {
                if (!mySelfOnSeat() && isMultiLink()) {
                    updateNoticeView(message.noticeContent, true)
                }
            } else if (message is LinkMultiEndMessage) {
                LogUtil.i("[LiveRoom][MultiLinkProcess] LinkMultiEndMessage:${message.toLogString()}")
                // Only the end type is recorded here. This message does not end the session.
                endType = message.endType
            } else if (message is LinkMultiActorMessage) {
                if (message.scene == "TAG") {
                    //设置麦位标签
                    multiLinkModel?.multiLinkSeatModels?.apply {
                        applyTags(this, message.settingChangeList?.convertActorsToTags())
                    }
                    // Tags are applied to both the model and the seat view so that they stay in
                    // step.
                    getLiveLinkMultiView()?.applySeatTags(message.settingChangeList?.convertActorsToTagItems())
                }
            } else if (message is MultiLinkRewardChangeMsg) {
                //贡献值变化
                if (message.timestamp.longOrZero() > rewardMsgLastTimeStamp){
                    rewardMsgLastTimeStamp = message.timestamp.longOrZero()
                    LuxToast.show(message.toast)
                    // The reward value is updated before the top-one check, so the check sees the
                    // new values.
                    updateRewardValue(message)
                    checkTopOneChange()
                }else{
                    LogUtil.i("[LiveRoom][MultiLinkProcess] MultiLinkRewardChangeMsg TimeStampError ${message.toLogString()}")
                }
            } else if (message is LinkAvatarFrameChangeMessage) {
                //观众收到他人更换装扮信息
                if (!mySelfOnSeat() && isMultiLink()) {
                    multiLinkModel?.findSeatByUid(message.uid.stringOrEmpty())?.apply {
                        seatNumber?.let {
                            viewMultiLink?.setSeatAvatarFrame(it, message.avatarFrame)
                        }
                    }
                }
            } else if (message is LinkAvatarFrameChangeP2PMsg) {
                //自己成功更换装扮信息
                if (mySelfOnSeat() && isMultiLink()) {
                    multiLinkModel?.findSeatByUid(message.uid.stringOrEmpty())?.apply {
                        seatNumber?.let {
                            viewMultiLink?.setSeatAvatarFrame(it, message.avatarFrame)
                        }
                    }
                }
            }
            AppMethodBeat.o(89278);
        }
        AppMethodBeat.o(89508);
    }

    override fun onReceiveSEI(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5515, 3).isSupported) {
            return
        }

        AppMethodBeat.i(89415);
        super.onReceiveSEI(data);
        if (data is SEIData.AnchorMultiLinkData) {
            LogUtil.i(
                "[LiveRoom][MultiLinkProcess] link onReceiveSEI data:${data.toLogString()}"
            )
            // Anchor SEI is processed unless the user is seated and not the anchor. This is the
            // same filter as for seat-change messages.
            if (!(mySelfOnSeat() && !LiveRepository.instanceLazy.isSelfAnchor)) {
                mySelfUnSeatRecSEI(data)
            } else {
                LogUtil.i(
                    "[LiveRoom][MultiLinkProcess] mySelfOnSeat filter sei data:${data.toLogString()}"
                )
            }
        }
        if (data is SEIData.VoiceData) {
            // 这里在收到语音信息时,刷新正在说话的状态
            if (!isMultiLink()) {
                // The trace bracket is closed before this early return so that i/o calls stay
                // paired.
                AppMethodBeat.o(89415);
                return;
            }
            multiLinkModel?.multiLinkSeatModels?.forEach {
                // The speaking state is refreshed only for seats that are really occupied and
                // whose uid is in speakingUids. Seats in multi mode are reset before the update.
                if (it.realOnSeat() && data.speakingUids.contains(it.uid)) {
                    if (LinkModel.multi(it.linkMode)) {
                        getLiveLinkMultiView()?.resetSeat(it.seatNumber)
                    }
                    getLiveLinkMultiView()?.onSeatUpdated(it.seatNumber)
                }
            }
        }
        AppMethodBeat.o(89415);
    }
}
