/*
 * Singleton network status with no data.
 */
package com.velvatra.hermes.channel.ichannel

object NetworkDisconnected : NetworkStatus() {
}
