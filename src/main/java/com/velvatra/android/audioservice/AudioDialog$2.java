package com.velvatra.android.audioservice;

import android.app.Dialog;
import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Every click is reported to callback as NEGATIVE, whatever the button index. While callback is
 * null, clicks do nothing.
 */
public final class AudioDialog$2 implements android.content.DialogInterface.OnClickListener {

    public AudioDialog.DialogCallback callback = null;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PatchDispatcher.dispatch(new Object[]{dialogInterface, new Integer(i)}, this, false, 16165, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(301);
        // The field is read once so that the null check and the call use the same reference.
        AudioDialog.DialogCallback callback = this.callback;
        if (callback != null) {
            callback.onAction((Dialog) dialogInterface, AudioDialog.DialogAction.NEGATIVE);
        }
        AppMethodBeat.o(301);
    }
}
