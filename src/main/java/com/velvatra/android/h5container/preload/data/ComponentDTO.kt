package com.velvatra.android.h5container.preload.data

/**
 * An offline package as the component service describes it: the zip at url, its md5 and the
 * version it unpacks to.
 */
data class ComponentDTO(
    var componentKey: String = "",
    var projectName: String = "",
    var version: String = "",
    var md5: String = "",
    var url: String = "",
    var projectVersion: String = ""
)
