/*
 * Process-wide registry that passes reward guide events to every registered listener. Components
 * add and remove themselves, and each notify method calls the matching listener method on every
 * member of a concurrent set, so registration can change while a notification loop runs.
 */
package com.ixrovio.live.liveroom.giftcontainer.rewardguide

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.common.collect.Sets
import com.velvatra.avenger.base.PatchDispatcher

object RewardGuideListenerManager {

    /**
     * Guava's concurrent set iterates weakly consistently: listeners added or removed during
     * forEach cause no ConcurrentModificationException, though they may or may not be visited.
     */
    private val listenerSet = Sets.newConcurrentHashSet<RewardGuideListener>()

    fun addListener(listener: RewardGuideListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 6758, 0).isSupported) {
            return
        }
        AppMethodBeat.i(100977);
        if (!listenerSet.contains(listener))
            listenerSet.add(listener)
        AppMethodBeat.o(100977);
    }

    fun removeListener(listener: RewardGuideListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 6758, 1).isSupported) {
            return
        }
        AppMethodBeat.i(100978);
        if (listenerSet.contains(listener))
            listenerSet.remove(listener)
        AppMethodBeat.o(100978);
    }

    fun notifyRewardGuideFinish() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6758, 2).isSupported) {
            return
        }
        AppMethodBeat.i(100979);
        listenerSet.forEach {
            it.rewardGuideFinish()
        }
        AppMethodBeat.o(100979);
    }

    fun notifyNextRewardGuide(rewardGuide: RewardGuide) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(rewardGuide), this, false, 6758, 3).isSupported) {
            return
        }
        AppMethodBeat.i(100980);
        listenerSet.forEach {
            it.nextRewardGuide(rewardGuide)
        }
        AppMethodBeat.o(100980);
    }
}
