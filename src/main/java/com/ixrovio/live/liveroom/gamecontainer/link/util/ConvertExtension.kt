/*
 * Converts live multi-link data from server entities, IM messages and RTC info into the client
 * seat and room models. convertEntity and convertStartMessage build a LinkMultiModel, map every
 * seat through convertUserInfo or convertSeatInfo, and then merge the tag list into those seats
 * with applyTags. Tags for seat numbers that have no user become placeholder seats. applySeiData
 * later changes the built model in place with per-user stream state.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.LinkMultiActorInfo
import com.ixrovio.baselive.im.msg.LinkMultiSeatInfo
import com.ixrovio.baselive.im.msg.LinkMultiStartMessage
import com.ixrovio.baselive.im.msg.MultiLinkSyncStateMsg
import com.ixrovio.baselive.im.msg.MultiLinkTagItem
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiEntity
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiItemUserInfo
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiTag
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkGuideConfig
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.util.base.ConvertUtils

/**
 * A null receiver still yields a model: every field is null except startTime, which comes from an
 * invite time of 0, and isAnchor. countDownSeconds is server-corrected now minus breakTime, in
 * whole seconds. For example, now 1,000,050,000 with breakTime 1,000,000,000 gives 50. It stays
 * null when breakTime is null.
 */
fun LinkMultiSeatInfo?.convertSeatInfo(): LinkMultiSeatModel {
  AppMethodBeat.i(93688)
  val timeStamp = LiveRepository.instance.getElapsedTime(this?.inviteTime.longOrZero()) / 1000
  val remainSecond = this?.breakTime?.let {
    (ServerTimeUtils.toServerTime(LiveRepository.instance.clientTimestamp, LiveRepository.instance.serverTimestamp, System.currentTimeMillis()) -
        it.toLong()) / 1000
  }?.toInt()
  val result = LinkMultiSeatModel(
    linkSessionId = this?.multiLinkId,
    seatNumber = this?.seatNumber,
    startTime = timeStamp,
    nickName = this?.nickname,
    uid = this?.uid,
    score = this?.score,
    state = this?.state,
    isAnchor = LiveRepository.instance.isAnchorUid(this?.uid),
    emojiIcon = this?.emojiIcon,
    identity = this?.identity,
    tag = this?.tag,
    tagBaseImgL = this?.tagBaseImgL,
    tagBaseImgS = this?.tagBaseImgS,
    canReward = this?.canReward,
    countDownSeconds = remainSecond,
    secret = this?.secret,
    avatar = this?.avatar,
    avatarFrame = this?.avatarFrame,
    liveRoomId = this?.liveRoomId,
    mediaType = this?.mediaType
  )
  AppMethodBeat.o(93688)
  return result
}

/**
 * Timing works as in convertSeatInfo. Note the field crossover: startTime comes from the elapsed
 * inviteTime, while the model's inviteTime takes this.startTime. Tag fields are left unset, since
 * applyTags fills them afterwards.
 */
fun LinkMultiItemUserInfo?.convertUserInfo(): LinkMultiSeatModel {
  AppMethodBeat.i(93686)
  val isFollow = this?.isFollow
  val linkSessionId = this?.linkSessionId
  val timeStamp = LiveRepository.instance.getElapsedTime(this?.inviteTime.longOrZero()) / 1000
  val remainSecond = this?.breakTime?.let {
    (ServerTimeUtils.toServerTime(LiveRepository.instance.clientTimestamp, LiveRepository.instance.serverTimestamp, System.currentTimeMillis()) -
        it.toLong()) / 1000
  }?.toInt()
  val result = LinkMultiSeatModel(
    seatNumber = this?.seatNumber,
    startTime = timeStamp,
    avatar = this?.avatar,
    avatarFrame = this?.avatarFrame,
    nickName = this?.nickname,
    liveRoomId = this?.liveRoomId,
    mediaType = this?.mediaType,
    inviteTime = this?.startTime,
    uid = this?.uid,
    score = this?.score,
    state = this?.state,
    isAnchor = LiveRepository.instance.isAnchorUid(this?.uid),
    emojiIcon = this?.emojiIcon,
    identity = this?.identity,
    linkMode = this?.linkMode,
    canReward = this?.canReward,
    countDownSeconds = remainSecond,
    secret = this?.secret,
    isFollow = isFollow,
    linkSessionId = linkSessionId)

  AppMethodBeat.o(93686)
  return result
}

/**
 * A null list gives an empty list. Order is kept one to one.
 */
fun ArrayList<LinkMultiItemUserInfo>?.convertUserInfoList(): ArrayList<LinkMultiSeatModel> {
  AppMethodBeat.i(93672)
  val result = arrayListOf<LinkMultiSeatModel>()
  this?.forEach {
    result.add(it.convertUserInfo())
  }

  AppMethodBeat.o(93672)
  return result
}

fun LinkMultiEntity.convertEntity(): LinkMultiModel {
  AppMethodBeat.i(93674)
  val subList = multiLinkUserInfoList?.convertUserInfoList()
  // The hand seat is the first user whose showType is 1. If there is none, handSeatNumber is null.
  // Elements may be null and are skipped by the safe call.
  val handSeat = multiLinkUserInfoList?.find { actorInfo -> actorInfo?.showType == 1 }?.seatNumber
  val result = LinkMultiModel(
    multiLinkId = this.multiLinkId,
    multiLinkType = this.multiLinkType,
    multiLinkSeatModels = subList,
    linkMode = this.linkMode,
    handSeatNumber = handSeat,
    noticeContent = this.noticeContent,
    multiLinkGameInfo = this.multiLinkGameInfo,
    multiLinkGuideConfig = this.multiLinkGuideConfig
  )
  // Tags are only applied to the seat list the model was created with
  val seatModels = result.multiLinkSeatModels
  // A null seat list is replaced with an empty one so callers can add seats. seatModels still
  // holds the old null, so the applyTags call below does nothing in that case.
  if (seatModels == null) {
    result.multiLinkSeatModels = arrayListOf()
  }
  // This can append placeholder seats for tagged seat numbers that have no user.
  seatModels?.applyTags(this.tagList)
  AppMethodBeat.o(93674)
  return result
}

fun LinkMultiStartMessage.convertStartMessage(): LinkMultiModel {
  AppMethodBeat.i(93678)
  val subList = this.seatList?.convertSeatModels()
  val result = LinkMultiModel(
    multiLinkId = this.multiLinkId,
    multiLinkType = this.multiLinkType,
    multiLinkSeatModels = subList,
    handSeatNumber = this.seatList?.firstOrNull { seatInfo -> seatInfo.showType == 1 }?.seatNumber,
    noticeContent = this.noticeContent,
    multiLinkGuideConfig = MultiLinkGuideConfig(rewardDiamond = this.guideConfigInfo?.rewardDiamond,
      rewardDuration = this.guideConfigInfo?.watchDuration,
      reject = true, rewardPeriod = this.guideConfigInfo?.afterRewardDuration)
  )
  // Tags are only applied to the seat list the model was created with
  val seatModels = result.multiLinkSeatModels
  if (seatModels == null) {
    result.multiLinkSeatModels = arrayListOf()
  }
  seatModels?.applyTags(this.tagList?.convertTagItems())
  AppMethodBeat.o(93678)
  return result
}

fun MultiLinkSyncStateMsg.convertSyncStateToRoomData(targetSeat: LinkMultiSeatInfo, actorIndex: Int): SubCloudRoomData {
  AppMethodBeat.i(93689)
  // Seat numbers and actor indexes are 1-based here and become 0-based. Seat 3 with actor 2 gives
  // 2 and 1. A missing seat number counts as seat 1, so it becomes 0.
  val result = SubCloudRoomData(stringOrEmpty(targetSeat.uid),
    stringOrEmpty(this.userId),
    ConvertUtils.parseInt(this.rtcRoomId),
    (targetSeat.seatNumber ?: 1) - 1,
    actorIndex - 1,
    null)
  AppMethodBeat.o(93689)
  return result
}

/**
 * This uses the same 1-based to 0-based shift as convertSyncStateToRoomData, with a null seatIndex
 * treated as 1.
 */
fun RTCInfo.convertRtcInfoToRoomData(seatIndex: Int?, actorIndex: Int): SubCloudRoomData {
  AppMethodBeat.i(93691)
  val result = SubCloudRoomData(stringOrEmpty(this.uid),
    stringOrEmpty(this.rtcUserId),
    ConvertUtils.parseInt(this.rtcRoomId),
    (seatIndex ?: 1) - 1,
    actorIndex - 1,
    null)
  AppMethodBeat.o(93691)
  return result
}

/**
 * This copies the seat number and the three tag fields for each item, keeping order.
 */
fun List<MultiLinkTagItem>.convertTagItems(): List<LinkMultiTag> {
  AppMethodBeat.i(93679)
  val result = arrayListOf<LinkMultiTag>()
  this.forEach {
    result.add(LinkMultiTag(it.seatNumber, it.tag,
      it.tagBaseImgL, it.tagBaseImgS))
  }
  AppMethodBeat.o(93679)

  return result
}

/**
 * A null receiver gives an empty list.
 */
fun List<LinkMultiActorInfo>?.convertActorsToTags(): List<LinkMultiTag> {
  AppMethodBeat.i(93684)
  val result = arrayListOf<LinkMultiTag>()
  this?.forEach {
    result.add(LinkMultiTag(it.seatNumber, it.tag,
      it.tagBaseImgL, it.tagBaseImgS))
  }
  AppMethodBeat.o(93684)

  return result
}

/**
 * This does the same copy as convertActorsToTags, but builds IM tag items instead.
 */
fun List<LinkMultiActorInfo>?.convertActorsToTagItems(): List<MultiLinkTagItem> {
  AppMethodBeat.i(93682)
  val result = arrayListOf<MultiLinkTagItem>()
  this?.forEach {
    result.add(MultiLinkTagItem(it.seatNumber, it.tag,
      it.tagBaseImgL, it.tagBaseImgS))
  }
  AppMethodBeat.o(93682)

  return result
}

/**
 * This keeps order and has no null handling, so the receiver must be a non-null list.
 */
fun List<LinkMultiSeatInfo>.convertSeatModels(): ArrayList<LinkMultiSeatModel> {
  AppMethodBeat.i(93680)
  val result = arrayListOf<LinkMultiSeatModel>()
  this.forEach {
    result.add(it.convertSeatInfo())
  }
  AppMethodBeat.o(93680)

  return result
}


// Updates link mode, mute state and volume of other users' seats from the SEI data
fun LinkMultiModel.applySeiData(seiData: SEIData.AnchorMultiLinkData?) {
  AppMethodBeat.i(93675)
  seiData?.run {
    val status = this
    status.info?.forEach {
      // Each SEI entry updates the first seat whose uid matches uid2, skipping the current user's
      // own seat. Entries with no matching seat are ignored. The same search runs once for each of
      // the three fields, so all three land on the same seat.
      multiLinkSeatModels?.find { seat -> seat.uid == it.uid2 && !seat.uid.isCurrentUserId() }
        ?.let { seat -> seat.linkMode = it.lm }
      multiLinkSeatModels?.find { seat -> seat.uid == it.uid2 && !seat.uid.isCurrentUserId() }
        ?.let { seat -> seat.shut = it.shut }
      multiLinkSeatModels?.find { seat -> seat.uid == it.uid2 && !seat.uid.isCurrentUserId() }
        ?.let { seat -> seat.volume = it.volume }
    }
  }
  AppMethodBeat.o(93675)
}

fun ArrayList<LinkMultiSeatModel>.applyTags(tagList: List<LinkMultiTag>?) {
  AppMethodBeat.i(93685)
  tagList?.forEach {
    // Only the first seat with a matching seat number gets the tag.
    val seat = this.firstOrNull { seat -> seat.seatNumber == it.seatNumber }
    if (seat != null) {
      seat.tag = it.tag
      seat.tagBaseImgL = it.tagBaseImgL
      seat.tagBaseImgS = it.tagBaseImgS
    } else {
      // The seat number and tag are assigned after unSeatReset, so they override whatever it sets.
      // The placeholder is appended at the end, not in seat order. A second tag for the same
      // number finds this seat and overwrites it.
      val emptySeat = LinkMultiSeatModel()
      emptySeat.unSeatReset()
      emptySeat.seatNumber = it.seatNumber
      emptySeat.tag = it.tag
      emptySeat.tagBaseImgL = it.tagBaseImgL
      emptySeat.tagBaseImgS = it.tagBaseImgS
      this.add(emptySeat)
    }
  }
  AppMethodBeat.o(93685)
}
