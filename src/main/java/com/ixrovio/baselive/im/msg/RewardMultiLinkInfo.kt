package com.ixrovio.baselive.im.msg

/**
 * 打赏消息中的多人连麦信息：是否在连麦中、打赏的麦位和批量打赏的接收人
 */
data class RewardMultiLinkInfo(
        var isOnMultiLink: Boolean? = false,
        var roomOwnerUid: String? = null,
        var receiverIdentity: Int? = 0,
        var rewardBatchType: Int? = 0,
        var rewardNum: Int? = 0,
        var rewardSeat: Int? = 0,
        var rewardTag: String? = null,
        var tagBaseImgL: String? = null,
        var tagBaseImgS: String? = null,
        var batchReceiveList: List<BatchRewardReceiveInfo>? = null
)
