/*
 * Keeps a channel's current state, starting at ChannelStateInvalid, plus a set of observers;
 * updateChannelState stores every new value and, only on a change, posts one CoroutinePool.runOnUi
 * task that passes it to each observer.
 */
package com.velvatra.hermes.channel.ichannel

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.comm.threads.CoroutinePool
import java.util.concurrent.CopyOnWriteArrayList

abstract class ChannelService : IChannelService {

    var state: ChannelState = ChannelStateInvalid

    /**
     * Copy-on-write, so forEach walks a snapshot and observers may add or remove themselves while
     * being notified.
     */
    val observers = CopyOnWriteArrayList<IChannelStateObserver>()

    fun addObserver(observer: IChannelStateObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(observer), this, false, 15265, 0).isSupported) {
            return
        }
        // The contains check keeps one entry per equal observer.
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun getChannelState(): ChannelState = state

    fun removeObserver(observer: IChannelStateObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(observer), this, false, 15265, 1).isSupported) {
            return
        }
        observers.remove(observer)
    }

    fun updateChannelState(state: ChannelState) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(state), this, false, 15265, 2).isSupported) {
            return
        }
        // Uses equals: singleton states match themselves, but two ChannelStateLocalError instances
        // with the same code still count as a change.
        val changed = this.state != state
        this.state = state
        // Observers are only notified when the state actually changes
        if (changed) {
            CoroutinePool.runOnUi {
                AppMethodBeat.i(63640);
                observers.forEach {
                    it.onStateChanged(state)
                }
                AppMethodBeat.o(63640);
            }
        }
    }
}
