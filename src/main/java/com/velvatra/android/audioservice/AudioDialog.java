/*
 * Shows a confirm dialog and reports the user's choice through DialogCallback. show builds an
 * AlertDialog whose confirm and cancel buttons each get their own listener object, both holding
 * the same callback. A button click passes the dialog and POSITIVE or NEGATIVE to that callback.
 */
package com.velvatra.android.audioservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * The confirm dialog the audio session shows before one audio feature takes over from another:
 * a title, a message, a confirm and a cancel button reported to the callback.
 */
public class AudioDialog {

    public enum DialogAction {
        POSITIVE,
        NEGATIVE
    }

    public interface DialogCallback {
        void onAction(Dialog dialog, DialogAction action);
    }

    /**
     * A null callback still shows the dialog, but its button clicks then report nothing.
     */
    public static void show(Context context, String title, String message, DialogCallback callback) {
        PositiveClickListener positive = new PositiveClickListener();
        positive.callback = callback;
        NegativeClickListener negative = new NegativeClickListener();
        negative.callback = callback;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", positive)
                .setNegativeButton("取消", negative)
                .show();
    }

    public static final class NegativeClickListener implements android.content.DialogInterface.OnClickListener {

        public AudioDialog.DialogCallback callback = null;

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // When the dispatch result has isSupported set, the click ends here, so neither the
            // callback nor the AppMethodBeat pair runs.
            if (PatchDispatcher.dispatch(new Object[]{dialogInterface, new Integer(i)}, this, false, 16165, 0).isSupported) {
                return;
            }
            // AppMethodBeat.i and AppMethodBeat.o are paired around the body with the same number,
            // 301 here and 308 in the positive listener.
            AppMethodBeat.i(301);
            // Reading the field once means the null check and the call use the same callback, even
            // if the public field is reassigned.
            AudioDialog.DialogCallback callback = this.callback;
            if (callback != null) {
                // When the listener comes from show, the DialogInterface is the AlertDialog
                // itself, so the cast to Dialog holds.
                callback.onAction((Dialog) dialogInterface, AudioDialog.DialogAction.NEGATIVE);
            }
            AppMethodBeat.o(301);
        }
    }

    public static final class PositiveClickListener implements android.content.DialogInterface.OnClickListener {

        public AudioDialog.DialogCallback callback = null;

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Same flow as the negative listener, with its own dispatch number and POSITIVE
            // reported.
            if (PatchDispatcher.dispatch(new Object[]{dialogInterface, new Integer(i)}, this, false, 16166, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(308);
            AudioDialog.DialogCallback callback = this.callback;
            if (callback != null) {
                callback.onAction((Dialog) dialogInterface, AudioDialog.DialogAction.POSITIVE);
            }
            AppMethodBeat.o(308);
        }
    }
}
