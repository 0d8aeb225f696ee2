/*
 * Base for channel types; getTypeCode returns 1 for every subclass.
 */
package com.velvatra.hermes.channel.ichannel

abstract class ChannelType {
    fun getTypeCode(): Int {
        return 1
    }
}
