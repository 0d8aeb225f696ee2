/*
 * Empty interface; ChannelService implements it.
 */
package com.velvatra.hermes.channel.ichannel

interface IChannelService {
}
