/*
 * A priority queue capped at limit elements: before each insert, once it already holds limit
 * items, the head is polled off so the new one fits. Order comes from the elements' natural
 * ordering, and both add and offer check the overridden size getter.
 */
package com.ixrovio.live.liveroom.giftcontainer.rewardguide

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.util.PriorityQueue

class LimitQueue<E>(private val limit: Int) : PriorityQueue<E>() {

    override fun offer(e: E): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 6755, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(100963);
        // With limit 4 and four items queued, poll removes the current head (the smallest by
        // compareTo), leaving three, and the insert brings the count back to four.
        if (size >= limit) {
            poll()
        }
        var offer = super.offer(e)
        AppMethodBeat.o(100963);
        return offer
    }

    override fun add(element: E): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(element), this, false, 6755, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(100964);
        if (size >= limit) {
            poll()
        }
        var add = super.add(element)
        AppMethodBeat.o(100964);
        return add
    }

    override val size: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6755, 2)
            if (result.isSupported) {
                return result.result as Int
            }
            AppMethodBeat.i(100965);
            var size = super.size
            AppMethodBeat.o(100965);
            return size;
        }
}
