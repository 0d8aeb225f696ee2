package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 获取 userSig 接口返回的 RTC 应用信息
 */
class AppInfo : Serializable
