/*
 * Collects the event names a plugin subscribes to, in a HashSet, so a name added twice is kept
 * once. A plugin fills one in onPrepare, and H5PluginManager walks it with eventIterator to list
 * the plugin under each name; iteration order is not the order of insertion.
 */
package com.velvatra.android.h5container.core;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class H5EventFilter {
    public Set<String> events;

    public H5EventFilter() {
        AppMethodBeat.i(52398);
        this.events = new HashSet<>();
        AppMethodBeat.o(52398);
    }

    public void addEvent(String event) {
        if (!PatchDispatcher.dispatch(new Object[]{event}, this, false, 13900, 0).isSupported) {
            AppMethodBeat.i(52399);
            this.events.add(event);
            AppMethodBeat.o(52399);
        }
    }

    /**
     * Returns the set's own iterator, so calling remove on it also removes the event from this
     * filter.
     */
    public Iterator<String> eventIterator() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13900, 1);
        if (result.isSupported) {
            return (Iterator) result.result;
        }
        AppMethodBeat.i(52400);
        Iterator<String> it = this.events.iterator();
        AppMethodBeat.o(52400);
        return it;
    }
}
