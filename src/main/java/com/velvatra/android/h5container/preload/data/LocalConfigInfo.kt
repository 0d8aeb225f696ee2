package com.velvatra.android.h5container.preload.data

/**
 * One offline package in the container config: its key, whether it is on, whether it may be
 * prefetched, and the time (ms) it expires at.
 */
data class LocalConfigInfo(
    var key: String = "",
    var enable: Boolean? = null,
    var prefetch: Boolean? = null,
    var expired: Long? = null
)
