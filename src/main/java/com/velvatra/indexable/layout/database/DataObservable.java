/*
 * Sends change events to every DataObserver registered through the inherited
 * android.database.Observable methods. There are two kinds of event: a whole-data change and a
 * change at one position. Each notify method first calls PatchDispatcher.dispatch and does nothing
 * more when the result has isSupported set.
 */
package com.velvatra.indexable.layout.database;

import android.database.Observable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class DataObservable extends Observable<DataObserver> {

    public void notifyChanged() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18814, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(21149);
        synchronized (mObservers) {
            // Walking from the last index down means an observer that unregisters itself inside
            // its callback removes only an entry already visited. The lock is reentrant for that
            // thread, so the loop does not skip anyone.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
        AppMethodBeat.o(21149);
    }

    public void notifyItemChanged(int position) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 18814, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(21159);
        synchronized (mObservers) {
            // The same position is passed unchanged to every observer; no range check is made
            // here.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemChanged(position);
            }
        }
        AppMethodBeat.o(21159);

    }
}
