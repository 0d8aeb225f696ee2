package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 连麦结束消息：业务类型和结束数据
 */
data class LinkEndData(
  var bizType: String? = null,
  var ext: LinkEndExtData? = null
) : Serializable
