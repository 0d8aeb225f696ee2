/*
 * Requires a style value and then replies "success" when a host page exists; the shown code
 * applies no style to any view.
 */
package app.api.ui;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import app.api.dialog.LoadingOverlay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置导航栏样式
 */
public final class NavigationStyleApi extends BaseApi {

    @Override
    public void parseParams(JSONObject params) throws JSONException {
        AppMethodBeat.i(15952);
        // getString throws JSONException when style is absent, so the call fails before execute.
        String style = params.getString("style");
        AppMethodBeat.o(15952);
    }

    @Override
    public void execute() {
        AppMethodBeat.i(15953);
        LoadingOverlay loadingOverlay = (LoadingOverlay) this.api.hostPage;
        // The host check only decides between this success reply and BaseApi's default execute.
        if (loadingOverlay != null) {
            this.callback("success", null);
            AppMethodBeat.o(15953);
            return;
        }

        super.execute();
        AppMethodBeat.o(15953);
    }

}
