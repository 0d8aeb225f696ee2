/*
 * Handles the negative button of the modal dialog built by ModalDialogApi: it closes the dialog,
 * then reports confirm false and cancel true through that api's sendResult.
 */
package app.api.dialog;

import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.ui.ModalDialogApi;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final ModalDialogApi api;

    /**
     * Only the api reference is stored; the overlay argument is not kept.
     */
    public CancelClickListener(LoadingOverlay loadingOverlay, ModalDialogApi api) {
        AppMethodBeat.i(15839);
        this.api = api;
        AppMethodBeat.o(15839);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppMethodBeat.i(15842);
        dialog.dismiss();
        api.sendResult(false, true);
        AppMethodBeat.o(15842);
    }

}
