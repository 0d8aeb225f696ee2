package com.velvatra.android.h5container.preload.data

/**
 * The container config: the pages to prefetch and the offline packages.
 */
data class LocalResponse(
    var prefetch: ArrayList<PrefetchConfigItem>? = null,
    var offline: ArrayList<LocalConfigInfo>? = null
)
