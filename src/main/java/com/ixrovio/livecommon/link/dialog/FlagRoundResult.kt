/*
 * Parcelable result of one flag round: both anchors' avatars and scores, the stage, this room's
 * result, and whether another round follows.
 */
package com.ixrovio.livecommon.link.dialog

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FlagRoundResult(
    val myAnchorAvatar: String = "",
    val otherAnchorAvatar: String = "",
    val myScore: Int = 0,
    val otherScore: Int = 0,
    val stage: Int = 1,
    val myRoomResult: String = "",
    val hasNextStage: Boolean = true // 是否可继续下一轮
): Parcelable
