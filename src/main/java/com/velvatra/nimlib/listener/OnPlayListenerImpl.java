/*
 * Playback listener that forwards each of its five overridden callbacks to the public listener
 * field, and does nothing while that field is null. Each callback first passes its arguments to
 * PatchDispatcher and returns early when it reports support. It then does the forwarding between
 * paired AppMethodBeat calls.
 */
package com.velvatra.nimlib.listener;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.imservice.media.OnPlayListener;

public class OnPlayListenerImpl implements OnPlayListener {
    /**
     * Callers assign this directly; it is read afresh on every callback, so replacing it only
     * affects events that arrive afterwards.
     */
    public OnPlayListener listener;

    @Override
    public void onProgress(long progress) {
        if (PatchDispatcher.dispatch(new Object[]{new Long(progress)}, this, false, 14805, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(42313);
        // The null check lets progress and other events arrive before a delegate is attached
        // without failing.
        if (listener != null) {
            listener.onProgress(progress);
        }
        AppMethodBeat.o(42313);
    }

    @Override
    public void onStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14805, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(42308);
        if (listener != null) {
            listener.onStart();
        }
        AppMethodBeat.o(42308);
    }

    @Override
    public void onCompletion() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14805, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(42306);
        if (listener != null) {
            listener.onCompletion();
        }
        AppMethodBeat.o(42306);
    }

    @Override
    public void onError(String s) {
        if (PatchDispatcher.dispatch(new Object[]{s}, this, false, 14805, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(42310);
        if (listener != null) {
            listener.onError(s);
        }
        AppMethodBeat.o(42310);
    }

    @Override
    public void onPrepared() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14805, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(42303);
        if (listener != null) {
            listener.onPrepared();
        }
        AppMethodBeat.o(42303);
    }
}
