/*
 * Wraps one stream configuration using RoomInfo's nested StreamConfig type.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 同步配置接口返回的流配置
 */
class SonaConfigInfo : Serializable {
    var streamConfig: RoomInfo.StreamConfig? = null
}
