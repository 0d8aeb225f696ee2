/*
 * Base for network status values; it declares no members.
 */
package com.velvatra.hermes.channel.ichannel

abstract class NetworkStatus {
}
