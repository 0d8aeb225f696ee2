/*
 * Sync state whose timestamp defaults to the current millisecond time.
 */
package com.velvatra.hermes.channel.ichannel

class SessionStateSyncFail(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
