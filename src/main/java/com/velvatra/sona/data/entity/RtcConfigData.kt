package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * RTC 房间配置接口返回的数据
 */
class RtcConfigData : Serializable
