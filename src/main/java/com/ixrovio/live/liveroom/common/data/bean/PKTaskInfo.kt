package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.data.bean.PKUserInfo

/**
 * PK 任务信息（v2）：任务状态，挑战开始时间（毫秒）与时长（秒），奖励人数与时长，以及每位主播的完成情况
 */
data class PKTaskInfo(
    var taskStatus: Int? = null,
    var taskStartTime: Long? = null,
    var taskChallengeDuration: Long? = null,
    var taskRewardDuration: Long? = null,
    var taskRewardUserCount: Int? = null,
    var anchorPKTaskInfoList: List<AnchorPKTaskInfo>? = null
)

/**
 * 一位主播的任务完成情况和已获奖励的用户
 */
data class AnchorPKTaskInfo(
    var anchorUid: String? = null,
    var anchorIsCompleted: Boolean? = null,
    var rewardUserInfoList: List<PKUserInfo>? = null
)
