/*
 * Serializable init settings built through one of two public constructors. One sets appType and
 * leaves appId null, the other does the reverse; the private primary constructor is the only one
 * that can take both.
 */
package com.velvatra.demeter.entity

import java.io.Serializable

class DemeterInitModel private constructor(
    var appVersion: String? = null,
    var appType: DemeterAppType? = null,
    var appId: Int? = null,
    var channel: String? = null
) : Serializable {

    @Deprecated("废弃，不再使用枚举，使用appId")
    constructor(appVersion: String? = null, appType: DemeterAppType? = null, channel: String? = null) : this(
        appVersion,
        appType,
        null,
        channel
    )

    constructor(appVersion: String? = null, appId: Int? = null, channel: String? = null) : this(
        appVersion,
        null,
        appId,
        channel
    )
}
