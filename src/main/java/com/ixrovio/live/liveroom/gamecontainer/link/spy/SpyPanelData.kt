/*
 * Parcelable data classes that describe the rounds, votes and results of a spy game panel. Every
 * field has a default, so each class can be built empty. Lists and most nested sections are
 * nullable, and the larger classes use var fields with mutable lists so they can be filled after
 * creation.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.spy

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 谁是卧底 Doric 面板的数据，由 SpyDoricDataConvert 组装
 */
@Parcelize
data class SpyItem(val seatNumber: Int = 0, val nickName: String = "") : Parcelable

@Parcelize
data class DrawOrOutTickerItem(val seatNumber: Int = 0, val nickName: String = "") : Parcelable

@Parcelize
data class VoteItem(val seatNumber: Int = 0, val voters: List<Int>? = null) : Parcelable

/**
 * Integer frame that is zero-sized at the origin by default.
 */
@Parcelize
data class FrameInfo(val x: Int = 0, val y: Int = 0, val width: Int = 0, val height: Int = 0) : Parcelable

@Parcelize
data class GameStartInfo(val seatNumbers: List<Int>? = null, val countDownTime: Long? = null) : Parcelable

@Parcelize
data class VoteInfo(val countDownTime: Long? = null, val seatNumbers: List<Int>? = null) : Parcelable

/**
 * Every field is nullable, so an absent value stays distinct from false or zero.
 */
@Parcelize
data class VoteResultInfo(val type: Int? = null, val isDrawAgain: Boolean? = null, val outIdentity: Int? = null) : Parcelable

/** identity：1 观众，2 麦上玩家 */
@Parcelize
data class SpyGameResultInfo(
    var identity: Int = 1,
    var winnerType: Int = 1,
    var civilianWord: String = "",
    var spyWord: String = "",
    var spyList: MutableList<SpyItem>? = null,
    var voteRecordList: MutableList<VoteItem>? = null,
    var abstainSeatNumbers: MutableList<Int>? = null
) : Parcelable

@Parcelize
data class SpyVoteResultInfo(
    var voteResultType: Int = 1,
    var identity: Int = 1,
    var voteRecordList: MutableList<VoteItem>? = null,
    var drawOrOutList: MutableList<DrawOrOutTickerItem>? = null,
    var abstainSeatNumbers: MutableList<Int>? = null
) : Parcelable

/**
 * The per-phase sections are nullable and separate from gameState, so a given state value does not
 * ensure its section is set; seatInfo is an ArrayList where the other lists are MutableList.
 */
@Parcelize
data class SpyMainInfo(
    var user: Int = 2,
    var seatInfo: ArrayList<SeatInfo>? = null,
    var gameState: Int = 0,
    var gameStartInfo: GameStartInfo? = null,
    var speakInfo: SpeakInfo? = null,
    var voteInfo: VoteInfo? = null,
    var voteResultInfo: VoteResultInfo? = null,
    var roundState: Int = 1,
    var turn: Int = 1,
    var round: Int = 1,
    var word: String = "",
    var multiLinkMode: Int = 1,
    var linkFrame: FrameInfo? = null,
    var votedSeat: Int = 0,
    var selfSeat: Int = 0
) : Parcelable

/**
 * countDownTime is the only nullable field here; the others default to fixed values.
 */
@Parcelize
data class GameProcessData(
    var user: Int = 2,
    var word: String = "",
    var round: Int = 1,
    var turn: Int = 1,
    var spyNumber: Int = 1,
    var countDownTime: Long? = null,
    var process: Int = 0
) : Parcelable
