/*
 * A LinkedList capped at a fixed capacity, which drops its oldest element when full before it
 * appends a new one. Only add(T) enforces the cap; the list is filled from its tail and trimmed
 * from its head.
 */
package com.elralix.crashreport.recent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.LinkedList;

public class RecentActivityLinkedSize<T> extends LinkedList<T> {
    private int mCapacity;

    public RecentActivityLinkedSize(int capacity) {
        this.mCapacity = capacity;
    }

    @Override
    public boolean add(T object) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{object}, this, false, 17279, 0);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(73591);
        // With capacity 10 and 10 elements, 10 + 1 > 10, so the head is removed first and the size
        // stays 10. When unpatched, the result is LinkedList.add's, which is always true.
        if (size() + 1 > this.mCapacity) {
            super.removeFirst();
        }
        boolean currentCapacity = super.add(object);
        AppMethodBeat.o(73591);
        return currentCapacity;
    }
}
