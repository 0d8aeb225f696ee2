package com.ixrovio.streaming.room.gamecontainer.multilink

import android.graphics.Bitmap
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiShowType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LinkNoticeView
import com.ixrovio.streaming.data.bean.MultiLinkInfo
import com.ixrovio.streaming.data.bean.MultiLinkUserInfo
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.link.pushjob.StmAbsPushService
import com.ixrovio.streaming.room.gamecontainer.multilink.view.StmMultiLinkView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.util.log.LogUtil
import java.util.concurrent.TimeUnit

class StmMultiLinkComponent : StmComponent() {
    private var rewardMsgLastTimeStamp = 0L
    private var lastTopOneSeatNo: Int? = null

    private var beInvitePanel: StmMultiLinkBeInvitePanel? = null
    private var snapshotBitmap: Bitmap? = null

    private val linkRequest by lazy { createLinkRequest() }
    private val seatStateFilterMap by lazy { createSeatStateFilterMap() }
    private val viewFactory by lazy { createViewFactory() }
    private val inviteQueue by lazy { createInviteQueue() }
    private val multiLinkSEIDispatcher by lazy { createMultiLinkSEIDispatcher() }
    private val syncStateJob by lazy { createSyncStateJob() }

    private var multiLinkView: StmMultiLinkView? = null

    private var viewLinkNotice: LinkNoticeView? = null

    private var pushService: StmAbsPushService? = null

    private var waitExitSubCloudRoomArray: MutableList<String> = mutableListOf()
    private val subCloudFrames = mutableListOf<SubCloudRoomData>()

    companion object {
        private const val SHOW_MULTI_LINK_INVITE_PANEL = "DoricEvent_ShowMultiLinkInvitePanel"
        private const val MULTI_LINK_MORE_INFO = "DoricEvent_MultiLinkMoreInfo"
        private const val CREATE_MULTI_LINK_ROOM_KEY = "DoricEvent_MultiLinkStartFinish"
        private const val RECEIVE_LINK_STATE_CHANGED = "DoricEvent_ReceiveLinkStateChanged"
    }

    private fun acceptMultiLink(linkInfo: MultiLinkInfo) {
        if (PatchDispatcher.dispatch(arrayOf(linkInfo), this, false, 2325, 48).isSupported) return
        val linkUserList: List<MultiLinkUserInfo>? = linkInfo.multiLinkUserInfoList
        val rtcInfoList: List<RTCInfo>? = linkInfo.rtcInfoList
        val tagList = linkInfo.tagList
        if (linkUserList.isNullOrEmpty() || rtcInfoList.isNullOrEmpty()) {
            LogUtil.d("[MultiLink][acceptMultiLink] linkUserList or rtcInfoList isNullOrEmpty rtc:$rtcInfoList seat:$linkUserList")
            return
        }
        // This is the ACTOR entry, which need not be the current user's; -1 means no entry or no
        // seat number.
        val mySeatInfo = linkUserList.firstOrNull { it.showType == LinkMultiShowType.ACTOR.type }
        var myCenterSeatNumber = mySeatInfo?.seatNumber ?: -1
        // Seats must exist before the loops below, which look them up by seat number.
        initSeatList(
            multiLinkId = linkInfo.multiLinkId,
            multiLinkType = linkInfo.multiLinkType
        )
        val myRTCInfo: RTCInfo? = rtcInfoList.firstOrNull { it.uid.isCurrentUserId() }
        val mySeatInfoV2: MultiLinkUserInfo? = linkUserList.firstOrNull { it.uid.isCurrentUserId() }
        // Both lists must hold the current user; without that nothing is provided and the link
        // does not start.
        if (myRTCInfo == null || mySeatInfoV2 == null) {
            LogUtil.d("[MultiLink][acceptMultiLink] myRTCInfo or mySeatInfo is null rtc:$myRTCInfo seat:$mySeatInfoV2")
            return
        }

        val needToSubClouds: MutableList<SubCloudRoomData> = mutableListOf()
        linkUserList.forEach {
            val seat = getSeatList()?.firstOrNull { item -> item.seatNumber == it.seatNumber }
            seat?.apply {
                avatar = it.avatar
                avatarFrame = it.avatarFrame
                // Every seat matched by seat number is filled here whatever its show type, even if
                // no RTC info matches below.
                state = 3
                uid = it.uid
                score = it.score
                nickname = it.nickname
                identity = it.identity
            }
            // only remote users are pulled as sub cloud rooms
            val rtcInfo = rtcInfoList.firstOrNull { item -> !item.uid.isCurrentUserId() && it.uid == item.uid } ?: return@forEach
            val subCloudRoomData = rtcInfo.toSubCloudRoomData(it.seatNumber, myCenterSeatNumber)
            needToSubClouds.add(subCloudRoomData)
        }
        // A tag whose seat number has no seat adds a freshly reset seat that carries only the tag
        // fields; nothing is added when getSeatList() is null.
        tagList?.forEach { tag ->
            getSeatList()?.firstOrNull { it.seatNumber == tag.seatNumber }?.apply {
                this.tag = tag.tag
                this.tagBaseImgL = tag.tagBaseImgL
                this.tagBaseImgS = tag.tagBaseImgS
            } ?: LinkMultiSeatModel().apply {
                unSeatReset()
                seatNumber = tag.seatNumber
                this.tag = tag.tag
                this.tagBaseImgL = tag.tagBaseImgL
                this.tagBaseImgS = tag.tagBaseImgS
            }.let { getSeatList()?.add(it) }

        }
        // Provided even when empty, for example when the current user is the only one with RTC
        // info.
        provide(StmSubCloudRoomList(needToSubClouds))
        // The second argument is true only when the current user sits on seat 1.
        provide(MultiLinkData(linkInfo.multiLinkId,
            mySeatInfoV2.seatNumber == 1,
            linkInfo.multiLinkType, !isAudioLinkType(),
            linkInfo.linkMode.intOrZero(),
            false,
            mySeatInfo?.seatNumber ?: -1
        ))
        linkInfo.multiLinkType?.let { LiveRepository.instanceLazy.addMultiLinkType(it) }
        // True only when an ACTOR entry exists and has a seat number.
        val isInMultiShow = (mySeatInfo?.seatNumber ?: -1) != -1
        LiveRepository.instanceLazy.isMultiShow = isInMultiShow
        // A null seat number falls back to seat 1; the last argument is 1 in multi show and 0
        // otherwise.
        startMultiLink(myRTCInfo, mySeatInfoV2.seatNumber?.toInt() ?: 1, if (isInMultiShow) 1 else 0)
        // show the notice a moment after the link starts
        addToComposite(
            runAfterDelay(1000L, TimeUnit.MILLISECONDS) {
                updateNoticeView(linkInfo.noticeContent, true)
            }
        )
    }

}
