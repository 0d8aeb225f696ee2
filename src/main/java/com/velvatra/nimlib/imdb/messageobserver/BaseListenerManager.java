/*
 * Holds a set of listeners for subclasses to notify. addListener and removeListener ignore null,
 * and because a HashSet backs the set, adding the same listener twice keeps one entry and
 * notification order is unspecified.
 */
package com.velvatra.nimlib.imdb.messageobserver;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashSet;

public class BaseListenerManager<T> {

    protected HashSet<T> listeners;

    public BaseListenerManager() {
        AppMethodBeat.i(28959);
        listeners = new HashSet<>();
        AppMethodBeat.o(28959);
    }

    public void addListener(T listener) {
        AppMethodBeat.i(28960);
        if (listener == null) {
            AppMethodBeat.o(28960);
            return;
        }
        listeners.add(listener);
        AppMethodBeat.o(28960);
    }

    public void removeListener(T listener) {
        AppMethodBeat.i(28960);
        if (listener == null) {
            AppMethodBeat.o(28960);
            return;
        }
        listeners.remove(listener);
        AppMethodBeat.o(28960);
    }
}
