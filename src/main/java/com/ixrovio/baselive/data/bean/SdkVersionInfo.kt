/*
 * Nullable holder for per-platform SDK version rules; only an Android entry is modeled.
 */
package com.ixrovio.baselive.data.bean

/**
 * IM 消息中的 sdkVersion：各端的最低版本(require)、版本上限(limit)和过滤的版本列表(filter)
 */
data class SdkVersionInfo(var android: PlatformVersion? = null) {

    /**
     * Each field stays null when the message omits it.
     */
    data class PlatformVersion(
            var require: String? = null,
            var limit: String? = null,
            var filter: List<String>? = null
    )
}
