/*
 * Read-only configuration holding app key, main-process flag and app id; the deprecated
 * constructor accepts a ChannelType but ignores it.
 */
package com.velvatra.hermes.channel.config

import com.velvatra.hermes.channel.ichannel.ChannelType

class BaseConfig(val appKey: String, val mainProcess: Boolean, private val appId: String) :
    IConfig {
    fun getAppId(): String {
        return this.appId
    }

    @Deprecated("改ChannelType 已废弃不再使用")
    constructor(appKey: String, type: ChannelType?, mainProcess: Boolean, appId: String) : this(
        appKey,
        mainProcess,
        appId
    )
}
