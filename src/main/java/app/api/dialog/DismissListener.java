/*
 * Reports "fail" with no data when the ActionSheetApi menu is cancelled by a back press or an
 * outside tap, the path on which no item was chosen.
 */
package app.api.dialog;

import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.ui.ActionSheetApi;

public class DismissListener implements DialogInterface.OnCancelListener {

    public final ActionSheetApi api;

    public DismissListener(LoadingOverlay overlay, ActionSheetApi api) {
        AppMethodBeat.i(15843);
        this.api = api;
        AppMethodBeat.o(15843);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppMethodBeat.i(15846);
        // Cancelling closes the sheet without calling ItemClickListener, so this is the only reply
        // the caller gets in that case.
        api.callback("fail", null);
        AppMethodBeat.o(15846);
    }

}
