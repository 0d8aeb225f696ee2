package com.ixrovio.baselive.data.bean

import com.ixrovio.baselive.im.msg.FirstRewardInfo

/**
 * PK 中一位主播的分数和贡献麦位
 */
data class AnchorPKInfo(
        var anchorUid: String? = null,
        var pkScore: Int? = null,
        var pkSeatInfoList: MutableList<PKUserInfo>? = null,
        var firstRewardInfo: FirstRewardInfo? = null,
        var result: String? = null
)
