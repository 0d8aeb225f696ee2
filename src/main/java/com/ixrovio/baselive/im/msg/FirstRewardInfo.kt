/*
 * Data class whose avatar and firstRewardScore are read-only aliases of avatarUrl and
 * contribution.
 */
package com.ixrovio.baselive.im.msg

/**
 * PK 中的首个打赏：贡献值和打赏人
 */
data class FirstRewardInfo(
        var contribution: Int = 0,
        var avatarUrl: String = "",
        var nick: String = "",
        var givenUid: String = ""
) {
    val avatar: String
        get() = avatarUrl

    val firstRewardScore: Int
        get() = contribution
}
