/*
 * Every constructor value has a non-null default, so an empty instance has score 0, no seats, and
 * empty anchorUid and pkResult. The read-only properties below return those backing values
 * unchanged, so pkSeatInfoList is the same mutable list as seats.
 */
package com.ixrovio.baselive.im.msg

/**
 * PK 中一方直播间的信息：分数、参与人数、贡献麦位和首个打赏
 */
data class RoomPkInfo(
        var popular: Boolean = false,
        var score: Int = 0,
        var peopleCount: Int = 0,
        var anchorUid: String = "",
        var seats: ArrayList<PKSeatInfo> = arrayListOf(),
        var firstReward: FirstRewardInfo? = null,
        var pkResult: String = ""
) {
    val pkSeatInfoList: ArrayList<PKSeatInfo>
        get() = seats

    val participantCount: Int
        get() = peopleCount

    val pkScore: Int
        get() = score

    val result: String
        get() = pkResult

    val firstRewardInfo: FirstRewardInfo?
        get() = firstReward
}
