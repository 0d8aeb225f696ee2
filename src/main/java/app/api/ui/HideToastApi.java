/*
 * Cancels the toast stored by ToastApi and clears the reference, then replies "success" whether or
 * not a toast was showing.
 */
package app.api.ui;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import app.api.dialog.LoadingOverlay;

/**
 * 隐藏消息提示框
 */
public final class HideToastApi extends BaseApi {

    @Override
    public void execute() {
        AppMethodBeat.i(15957);
        LoadingOverlay moduleHost = (LoadingOverlay) this.api.hostPage;
        if (moduleHost != null) {
            if (moduleHost.toast != null) {
                moduleHost.toast.cancel();
                // Clearing the field means a second hide call finds nothing to cancel and still
                // succeeds.
                moduleHost.toast = null;
            }

            this.callback("success", null);
            AppMethodBeat.o(15957);
            return;
        }

        super.execute();
        AppMethodBeat.o(15957);
    }

}
