/*
 * Hides the loading overlay through LoadingOverlay.reset and replies "success"; without a host
 * page it uses the default BaseApi execute.
 */
package app.api.ui;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import app.api.dialog.LoadingOverlay;

/**
 * 隐藏 loading 提示框
 */
public final class HideLoadingApi extends BaseApi {

    @Override
    public void execute() {
        AppMethodBeat.i(15946);
        LoadingOverlay loadingOverlay = (LoadingOverlay) this.api.hostPage;
        if (loadingOverlay != null) {
            // reset hides the message, the blocking button and the whole container, so the spinner
            // goes away with it.
            loadingOverlay.reset();
            this.callback("success", null);
            AppMethodBeat.o(15946);
            return;
        }

        super.execute();
        AppMethodBeat.o(15946);
    }
}
