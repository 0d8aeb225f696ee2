package com.velvatra.demeter.entity

import java.io.Serializable

/**
 * 每批上报共有的参数：应用版本、应用类型或 id、渠道、设备
 */
class CustomParam(
    var appVersion: String? = null,
    var appType: String? = null,
    var appId: Int? = null,
    var channel: String? = null,
    var deviceModel: String? = null,
    var osVersion: String? = null
) : Serializable
