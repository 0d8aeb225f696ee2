package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 连麦结束时消息 ext 中携带的数据（打赏值、打赏人数、新增粉丝、时长、结束类型）
 */
data class LinkEndExtData(
  var rewardValue: String? = null,
  var rewardMemberCount: String? = null,
  var newFansCount: String? = null,
  var duration: String? = null,
  var endType: Int? = null
) : Serializable
