package com.ixrovio.streaming.data.bean

/**
 * 美颜 SDK 的授权信息
 */
data class LicenseInfo(
    var license: String? = null
)
