/*
 * Converts link-pairing and game-start messages into the link models used by the anchor's
 * streaming room, and builds people-info records for both sides of a link. A paired message feeds
 * toAVLinkData, toAVLink and toLinkData, and toOtherAnchorInfo then turns the resulting AVLinkData
 * into the other anchor's LivePeopleInfo, while createSelfPeopleInfo reads the local anchor from
 * LiveRepository and XYZUserInfoService. toLinkData also reads shared room state from
 * RoomSingleton and LiveRepository, so its result depends on the push and live type at the moment
 * it is called. Every function wraps its body in AppMethodBeat.i and AppMethodBeat.o with the same
 * number.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AVPKLinkExtraData
import com.ixrovio.baselive.im.msg.LinkGameBeginMessage
import com.ixrovio.baselive.im.msg.LinkPairedMessage
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.livecommon.link.utils.toFlagInfo
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.mivomex.common.util.XYZUserInfoService

/**
 * @Description 主播连线相关类型转换
 */


/**
 * [LinkGameBeginMessage] -> [AVLinkExtraData]
 */
fun LinkGameBeginMessage.toAVLinkExtraData(): AVLinkExtraData{
    AppMethodBeat.i(88273)
    val linkExtraData = AVLinkExtraData()
    linkExtraData.timeStamp = longOrZero(this.startTime)
    linkExtraData.word = this.word
    // The PK info and the punish pendant travel together in one ext object rather than as separate
    // fields.
    linkExtraData.ext = AVPKLinkExtraData(this.pkInfo, pkPunishPendant = this.pkPunishPendant)
    linkExtraData.biscuitGift = this.biscuitGift
    linkExtraData.barrierInfo = this.barrierInfo
    // Flag info is derived from the whole message, not from a single field.
    linkExtraData.flagInfo = this.toFlagInfo()
    AppMethodBeat.o(88273)
    return linkExtraData
}


/**
 * [LinkPairedMessage] -> [AVLinkData]
 */
fun LinkPairedMessage.toAVLinkData(): AVLinkData{
    AppMethodBeat.i(88271)

    // Game code, start time and tip start empty or zero. The first avatar frame is our own and the
    // second is the other anchor's.
    val linkData = AVLinkData().apply {
        faceId = this@toAVLinkData.faceId
        gameCode = ""
        startTime = 0L
        compatibleTip = ""
        otherUid = otherUid()
        otherAvatar = otherAvatar()
        avatarFrame = XYZUserInfoService.getAvatarFrame()
        otherAvatarFrame = this@toAVLinkData.otherAvatarFrame
        otherUsername = otherUserName()
        otherLiveRoomId = this@toAVLinkData.otherLiveRoomId
        // Follow state goes through a setter instead of direct property assignment.
        setFollowOther(this@toAVLinkData.isFollowOther())
        // Null-safe chain: if sonaMessageData or ext is missing, both this and otherSonaRoomId
        // stay null.
        otherMediaType = sonaMessageData?.ext?.getOtherMediaType()
        otherSonaRoomId = sonaMessageData?.otherSonaRoomId
    }
    AppMethodBeat.o(88271)
    return linkData
}

/**
 * 自己的直播间不是视频模式,且对方媒体类型为 1 时返回 true
 */
fun matchesOtherMediaType(message: LinkPairedMessage): Boolean {
    AppMethodBeat.i(88289)
    val selfNotVideo = !LiveRepository.getInstance().getLiveTypeEnum().isVideo
    // If sonaMessageData or ext is null, the left side is null and the comparison is false.
    val otherTypeMatched = message.sonaMessageData?.ext?.getOtherMediaType() == 1
    // Example: an audio room with other media type 1 gives true, while a video room gives false
    // whatever the other type is.
    val result = selfNotVideo && otherTypeMatched
    AppMethodBeat.o(88289)
    return result
}


/**
 * [LinkPairedMessage] -> [AVLink]
 */
fun LinkPairedMessage.toAVLink(): AVLink {
    AppMethodBeat.i(88278)
    val link = AVLink(
        isLinking = true,
        isNewLinking = true,
        isGaming = true,
        otherAnchorUid = this.otherUid(),
        otherLiveId = this.otherLiveId,
        otherLiveRoomId = this.otherLiveRoomId
    )
    AppMethodBeat.o(88278)
    return link
}

/**
 * [LinkPairedMessage] -> [LinkData]
 */
fun LinkPairedMessage.toLinkData() : LinkData{
    AppMethodBeat.i(88255)
    // A missing link mode is passed through intOrZero and becomes the otherLinkMode field.
    val otherLinkMode = intOrZero(this.sonaMessageData?.ext?.getOtherLinkMode())
    val pushInfo = RoomSingleton.getInstance().roomData
    val nowPushType = pushInfo.nowPushType
    // 推流类型
    val roomStreamType = if (nowPushType == PushStmType.CAMERA) {
        // In camera mode, the result is 1 unless the camera is screening, which gives 0.
        if (!pushInfo.isCamScreening()) 1 else 0
    } else {
        // Outside camera mode, only AUDIO gives 0; SCREEN and any other push type give 1.
        if (nowPushType == PushStmType.SCREEN || nowPushType != PushStmType.AUDIO) 1 else 0
    }
    val data = LinkData(
        key = this.faceId,
        linking = true,

        // 客户端判断:是否可以视频连线
        isVideo = matchesOtherMediaType(this),
        otherLinkMode = otherLinkMode,
        roomStreamType = roomStreamType,
        // 关联索纳房间
        bizSonaId =  stringOrEmpty(this.sonaMessageData?.bizId)
    )
    AppMethodBeat.o(88255)
    return data
}

/**
 * [AVLinkData] -> [LivePeopleInfo]
 */
fun AVLinkData.toOtherAnchorInfo(): LivePeopleInfo {
    AppMethodBeat.i(88286)
    val liveRoomMemberInfo = LivePeopleInfo()
    // Only the other anchor's fields are copied, so the result describes the remote side of the
    // link.
    liveRoomMemberInfo.uid = this.otherUid
    liveRoomMemberInfo.username = this.otherUsername
    liveRoomMemberInfo.avatar = this.otherAvatar
    liveRoomMemberInfo.isFollow = this.isFollowOther
    liveRoomMemberInfo.avatarFrame = this.otherAvatarFrame
    AppMethodBeat.o(88286)
    return liveRoomMemberInfo
}

/**
 * 构造/创建自己的信息
 * @return [LivePeopleInfo]
 */
fun createSelfPeopleInfo() : LivePeopleInfo {
    AppMethodBeat.i(88282)
    // Only username, avatar and avatar frame are set here; uid and isFollow keep the
    // LivePeopleInfo defaults.
    val liveRoomMemberInfo = LivePeopleInfo()
    val repo = LiveRepository.getInstance()
    liveRoomMemberInfo.username = repo.anchorName
    liveRoomMemberInfo.avatar = repo.getAnchorAvatar()
    // The frame comes from the same source toAVLinkData uses for its own avatar frame, so both
    // paths show the same frame for the local anchor.
    liveRoomMemberInfo.avatarFrame = XYZUserInfoService.getAvatarFrame()
    AppMethodBeat.o(88282)
    return liveRoomMemberInfo

}
