/*
 * Base for session sync states holding a timestamp; toString gives the subclass name and value,
 * e.g. "SessionStateSyncing timestamp=1000", unless a supported dispatch returns its own string.
 */
package com.velvatra.hermes.channel.ichannel

import com.velvatra.avenger.base.PatchDispatcher

abstract class SessionSyncState(val timestamp: Long) : ISyncState {
    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false,
                15282, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return javaClass.simpleName + " timestamp=" + timestamp;
    }
}
