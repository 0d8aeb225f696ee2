/*
 * Network status subtype; a class, so each instance is distinct.
 */
package com.velvatra.hermes.channel.ichannel

class NetworkConnected : NetworkStatus() {
}
