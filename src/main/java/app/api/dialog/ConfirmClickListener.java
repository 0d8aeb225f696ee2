/*
 * Handles the positive button of the modal dialog built by ModalDialogApi: it closes the dialog,
 * then reports confirm true and cancel false through sendResult.
 */
package app.api.dialog;

import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.ui.ModalDialogApi;

/**
 * 弹框的监听对象类
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final ModalDialogApi api;

    public ConfirmClickListener(LoadingOverlay loadingOverlay, ModalDialogApi api) {
        AppMethodBeat.i(15831);
        this.api = api;
        AppMethodBeat.o(15831);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppMethodBeat.i(15832);
        dialog.dismiss();
        // sendResult wraps both flags in a "success" reply, so a tap on confirm is never reported
        // as a failure.
        api.sendResult(true, false);
        AppMethodBeat.o(15832);
    }

}
