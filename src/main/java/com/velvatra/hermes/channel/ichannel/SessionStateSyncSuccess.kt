/*
 * Sync state; omit the argument to stamp it with System.currentTimeMillis().
 */
package com.velvatra.hermes.channel.ichannel

class SessionStateSyncSuccess(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
