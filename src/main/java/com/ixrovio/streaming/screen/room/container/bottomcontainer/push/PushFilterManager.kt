/*
 * Holds one lazily built FilterChain of CRoomMessage that decides which room messages
 * PushComponent forwards. The first getInstance call creates the manager and fills the chain with
 * seven filters, each built with a flag read from HelperMsgSendPreference at that moment. filter
 * returns null for a message that any filter matches and returns the message itself otherwise.
 * setFilterEnabled toggles one filter by name at runtime.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.push

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.streaming.screen.common.filter.FilterChain
import com.ixrovio.streaming.screen.common.utils.data.HelperMsgSendPreference
import com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter.ChatFilter
import com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter.EnterFilter
import com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter.FreeGiftFilter
import com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter.InteractFilter
import com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter.NoHandleFilter
import com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter.PaidGiftFilter
import com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter.PushFilter
import com.velvatra.avenger.base.PatchDispatcher

class PushFilterManager {

    companion object {
        fun getInstance(): PushFilterManager = instanceLazy.value

        /**
         * Kotlin's lazy defaults to synchronized mode, so concurrent first calls all get the one
         * instance, with its default filters already added.
         */
        private val instanceLazy = lazy {
            PushFilterManager().also {
                it.addDefaultFilters()
            }
        }
    }

    val filterChain = FilterChain<CRoomMessage>()

    // Returns null when the chain rejects the message.
    fun filter(message: CRoomMessage): CRoomMessage? {
        // If the dispatcher handles the call, its result replaces the chain's decision and may
        // itself be null.
        PatchDispatcher.dispatch(arrayOf(message), this, false, 3088, 2).also {
            if (it.isSupported) {
                return it.result as CRoomMessage?
            }
        }
        AppMethodBeat.i(98979)
        // Both branches call AppMethodBeat.o before yielding their value, so the end marker is
        // written whether the message is dropped or kept.
        return if (filterChain.matchesAny(message)) {
            AppMethodBeat.o(98979)
            null
        } else {
            AppMethodBeat.o(98979)
            message
        }
    }

    private fun addDefaultFilters() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3088, 0).isSupported) return
        AppMethodBeat.i(98976)
        // Preferences are read only here, once for the lifetime of the singleton, so later
        // preference changes reach the chain only through setFilterEnabled; each filter gets the
        // negated support flag, e.g. isSupportChatMessage false gives ChatFilter(true).
        filterChain.addFilter(PushFilter(!HelperMsgSendPreference.instance.isSupportPushMessage))
        // NoHandleFilter is the only filter built with a constant instead of a preference flag.
        filterChain.addFilter(NoHandleFilter(true))
        filterChain.addFilter(FreeGiftFilter(!HelperMsgSendPreference.instance.isSupportFreeGiftMessage))
        filterChain.addFilter(PaidGiftFilter(!HelperMsgSendPreference.instance.isSupportPaidGiftMessage))
        filterChain.addFilter(InteractFilter(!HelperMsgSendPreference.instance.isSupportInteractMessage))
        filterChain.addFilter(ChatFilter(!HelperMsgSendPreference.instance.isSupportChatMessage))
        filterChain.addFilter(EnterFilter(!HelperMsgSendPreference.instance.isSupportEnterMessage))
        AppMethodBeat.o(98976)
    }

    /**
     * Delegates by name to the chain; PushComponent calls it with "push" whenever the float window
     * is switched on or off.
     */
    fun setFilterEnabled(filterName: String, enable: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(filterName, enable), this, false, 3088, 3).isSupported) return
        AppMethodBeat.i(98981)
        filterChain.setFilterEnabled(filterName, enable)
        AppMethodBeat.o(98981)
    }

}
