package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 获取 userSig 接口返回的 RTC 应用信息
 */
class AppInfo : Serializable {
    /**
     * Zego：数字 appId 与逗号分隔的 appSign；Agora：字符串 appID
     */
    var appId: Long = 0
    var appSign: String? = null
    var appID: String? = null
}
