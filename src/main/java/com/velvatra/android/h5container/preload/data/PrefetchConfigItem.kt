package com.velvatra.android.h5container.preload.data

/**
 * A page to prefetch: appId lists the apps it is for, type the platform ("android").
 */
data class PrefetchConfigItem(
    var appId: String = "",
    var type: String = "",
    var url: String = ""
)
