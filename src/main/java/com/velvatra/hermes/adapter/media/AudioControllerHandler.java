/*
 * Passes one kind of message's arg2 to the callback of the AudioController held in the public
 * controller field.
 */
package com.velvatra.hermes.adapter.media;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class AudioControllerHandler extends Handler {
    public AudioController controller;

    @Override
    public void handleMessage(@NonNull Message message) {
        // When the dispatcher reports the call as supported, the method returns before any
        // handling.
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 14891, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52977);
        // Only messages with what 4 and arg1 8 reach the callback, which receives arg2; all others
        // are ignored.
        if (message.what == 4 && AudioController.getCallback(this.controller) != null && message.arg1 == 8) {
            try {
                // An Exception from the callback is printed and swallowed rather than propagated
                // to the handler's looper.
                AudioController.getCallback(this.controller).apply(message.arg2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AppMethodBeat.o(52977);
    }
}
