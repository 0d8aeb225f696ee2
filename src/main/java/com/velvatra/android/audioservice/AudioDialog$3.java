package com.velvatra.android.audioservice;

import android.app.Dialog;
import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Every click is reported to callback as POSITIVE, whatever the button index. While callback is
 * null, clicks are ignored.
 */
public final class AudioDialog$3 implements android.content.DialogInterface.OnClickListener {

    public AudioDialog.DialogCallback callback = null;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PatchDispatcher.dispatch(new Object[]{dialogInterface, new Integer(i)}, this, false, 16166, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(308);
        // The field is copied to a local so that the null check and the call see the same
        // callback.
        AudioDialog.DialogCallback callback = this.callback;
        if (callback != null) {
            callback.onAction((Dialog) dialogInterface, AudioDialog.DialogAction.POSITIVE);
        }
        AppMethodBeat.o(308);
    }
}
