/*
 * Sync state; callers may pass an explicit timestamp instead.
 */
package com.velvatra.hermes.channel.ichannel

class SessionStateUnSync(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
