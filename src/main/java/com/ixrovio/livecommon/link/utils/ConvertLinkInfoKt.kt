/*
 * Maps the link and PK data between entity models (PKRoomModel, FlagPkModel,
 * PKContributeSeatModel), IM message beans and SEI data, for the flag-PK dialogs and room state.
 * Several helpers change their receiver in place: addRoundResult and normalizeBuffInfo return the
 * same object they were called on. The null-safe converters give null for a null receiver and fill
 * missing fields through the imported OrZero/OrEmpty helpers. The three toFlagRoundResult
 * overloads build the same FlagRoundResult shape from different result messages.
 */
package com.ixrovio.livecommon.link.utils

import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.parseIntOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AVPKLinkResultMessage
import com.ixrovio.baselive.im.msg.FirstRewardInfo
import com.ixrovio.baselive.im.msg.FlagPKStageInfo
import com.ixrovio.baselive.im.msg.LinkFlagResultMessage
import com.ixrovio.baselive.im.msg.LinkGameBeginMessage
import com.ixrovio.baselive.im.msg.LiveLinkPKResultMessage
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.livecommon.link.dialog.FlagRoundResult
import com.ixrovio.livecommon.link.entity.FlagPkModel
import com.ixrovio.livecommon.link.entity.FlagStageModel
import com.ixrovio.livecommon.link.entity.PKContributeSeatModel
import com.ixrovio.livecommon.link.entity.PKRoomModel
import com.velvatra.sona.data.entity.PKBuffInfo

/**
 * Creates pkStageList lazily on first use, then appends and returns the same room model, so calls
 * can be chained.
 */
fun PKRoomModel.addRoundResult(stageModel: FlagStageModel): PKRoomModel {
    if (pkStageList == null) {
        pkStageList = arrayListOf()
    }
    pkStageList?.add(stageModel)
    return this
}

/**
 * Runs the buff info through normalizeBuffInfo, which rewrites the model's own PKBuffInfo object,
 * not a copy.
 */
fun FlagPkModel?.toStageInfo() = this?.let {
    FlagPKStageInfo(
        stage = it.stage,
        state = it.state,
        startTime = it.startTime,
        duration = it.duration,
        buffInfo = it.pkBuffInfo.normalizeBuffInfo())
}

/**
 * Differs from toStageInfo only in passing pkBuffInfo through unchanged.
 */
fun FlagPkModel?.toPkStageInfo() = this?.let {
    FlagPKStageInfo(
        stage = it.stage,
        state = it.state,
        startTime = it.startTime,
        duration = it.duration,
        buffInfo = it.pkBuffInfo)
}

/**
 * A null list gives an empty ArrayList, so callers never get null. Each model becomes one seat, in
 * the same order.
 */
fun List<PKContributeSeatModel>?.toSeatInfoList(): ArrayList<PKSeatInfo> {
    val seatInfoList = arrayListOf<PKSeatInfo>()
    this?.forEach {
        PKSeatInfo(
            identity = it.identity.intOrZero(),
            rank = it.rank.intOrZero(),
            uid = it.uid.stringOrEmpty(),
            avatar = it.avatar.stringOrEmpty(),
            nickname = it.nickname.stringOrEmpty()
        ).apply {
            seatInfoList.add(this)
        }
    }
    return seatInfoList
}

/**
 * firstReward is always a blank placeholder with zero contribution. Nothing from the model goes
 * into it.
 */
fun PKRoomModel?.toRoomPkInfo() = this?.let {
    RoomPkInfo(
        popular = it.popularityKing.booleanOrFalse(),
        score = it.pkScore.intOrZero(),
        peopleCount = it.participantCount.intOrZero(),
        anchorUid = it.anchorUid.stringOrEmpty(),
        seats = it.pkSeatInfoList.toSeatInfoList(),
        firstReward = FirstRewardInfo(
            contribution = 0,
            avatarUrl = "",
            nick = "",
            givenUid = ""
        ),
        pkResult = it.result.stringOrEmpty())
}

/**
 * Rewrites each field of the receiver in place through the matching default helper and returns
 * that same instance. A null receiver stays null.
 */
fun PKBuffInfo?.normalizeBuffInfo(): PKBuffInfo? = this?.apply {
    buffType = buffType.intOrZero()
    startTime = startTime.longOrZero()
    duration = duration.intOrZero()
    ownBuffAnchorUid = ownBuffAnchorUid.stringOrEmpty()
    buffAddition = buffAddition.intOrZero()
    buffName = buffName.stringOrEmpty()
    buffDesc = buffDesc.stringOrEmpty()
    buffIcon = buffIcon.stringOrEmpty()
    giftName = giftName.stringOrEmpty()
    buffAddScore = buffAddScore.intOrZero()
}

/**
 * gameId arrives as text and is parsed to an int. A missing flagPKInfo leaves stage, state,
 * duration, buffInfo and punishPendant null.
 */
fun LinkGameBeginMessage.toFlagInfo() = FlagPkModel(
    gameId = gameId.parseIntOrZero(),
    startTime = startTime,
    stage = flagPKInfo?.stage,
    state = flagPKInfo?.state,
    duration = flagPKInfo?.duration,
    buffInfo = flagPKInfo?.pkBuffInfo.normalizeBuffInfo(),
    punishPendant = flagPKInfo?.punishPendant
)

fun LinkFlagResultMessage.toFlagRoundResult()
        : FlagRoundResult {
    // This is the only overload that reads hasNextStage from its message. The other two always set
    // it to false.
    return FlagRoundResult(
        myAnchorAvatar = pkResult?.myRoomPKResult?.anchorAvatar.stringOrEmpty(),
        otherAnchorAvatar = pkResult?.otherRoomPKResult?.anchorAvatar.stringOrEmpty(),
        myScore = pkResult?.myRoomPKResult?.totalScore.intOrZero(),
        otherScore = pkResult?.otherRoomPKResult?.totalScore.intOrZero(),
        stage = currentStage,
        myRoomResult = pkResult?.myRoomPKResult?.result.stringOrEmpty(),
        hasNextStage = hasNextStage()
    )
}

/**
 * Uses the same field mapping as the AVPKLinkResultMessage overload.
 */
fun LiveLinkPKResultMessage.toFlagRoundResult(): FlagRoundResult = FlagRoundResult(
    myAnchorAvatar = myRoomPKResult?.anchorAvatar.stringOrEmpty(),
    otherAnchorAvatar = otherRoomPKResult?.anchorAvatar.stringOrEmpty(),
    myScore = myRoomPKResult?.totalScore.intOrZero(),
    otherScore = otherRoomPKResult?.totalScore.intOrZero(),
    stage = stage,
    myRoomResult = myRoomPKResult?.result.stringOrEmpty(),
    hasNextStage = false
)

fun AVPKLinkResultMessage.toFlagRoundResult(): FlagRoundResult = FlagRoundResult(
    myAnchorAvatar = myRoomPKResult?.anchorAvatar.stringOrEmpty(),
    otherAnchorAvatar = otherRoomPKResult?.anchorAvatar.stringOrEmpty(),
    myScore = myRoomPKResult?.totalScore.intOrZero(),
    otherScore = otherRoomPKResult?.totalScore.intOrZero(),
    stage = stage,
    myRoomResult = myRoomPKResult?.result.stringOrEmpty(),
    hasNextStage = false
)

/**
 * Only the AnchorLinkSudGame variant yields a config. Every other SEIData variant returns null.
 */
fun SEIData.toSudGameConfig(): SudGameConfig? {
    return when (this) {
        is SEIData.AnchorLinkSudGame -> {
            SudGameConfig(gid = this.gid, sc = this.sc, gn = this.gn).apply {
                // When isSug is false, gameSupplier keeps whatever the constructor set.
                if (isSug) {
                    gameSupplier = "SUG"
                }
                // Inside apply, plain this refers to the new SudGameConfig, so the label is needed
                // to read these fields from the SEI data.
                sugUrl = this@toSudGameConfig.url
                mix = this@toSudGameConfig.mix
                gameType = this@toSudGameConfig.gt
                captainUid = this@toSudGameConfig.lUid
                liveRoomId = this@toSudGameConfig.rId
            }
        }
        else -> null
    }
}
