/*
 * Callback contract that hands an observer a SessionSyncState each time it is invoked.
 */
package com.velvatra.hermes.channel.sync

import com.velvatra.hermes.channel.ichannel.SessionSyncState

interface ISessionStateObserver {
    fun onSessionStateChanged(sessionSyncState: SessionSyncState)
}
