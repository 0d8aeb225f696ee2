/*
 * Sync state stamped by default with the time of construction.
 */
package com.velvatra.hermes.channel.ichannel

class SessionStateSyncing(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
