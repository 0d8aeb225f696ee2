/*
 * Base of the states ChannelService stores and hands to observers.
 */
package com.velvatra.hermes.channel.ichannel

abstract class ChannelState {
}
