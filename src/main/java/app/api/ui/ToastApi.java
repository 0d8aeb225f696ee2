/*
 * Shows the request title as a long platform Toast on the overlay's Activity and stores it on
 * LoadingOverlay so that HideToastApi can cancel it.
 */
package app.api.ui;

import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import app.api.dialog.LoadingOverlay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示消息提示框
 */
public final class ToastApi extends BaseApi {

    public String title;

    @Override
    public void parseParams(JSONObject params) throws JSONException {
        AppMethodBeat.i(15948);
        // title is mandatory; icon, image, duration and mask get defaults ("success", empty, 1500,
        // false), and none of them is kept.
        title = params.getString("title");

        String icon = params.optString("icon", "success");
        String image = params.optString("image");
        int duration = params.optInt("duration", 1500);
        boolean mask = params.optBoolean("mask", false);

        AppMethodBeat.o(15948);
    }

    @Override
    public void execute() {
        AppMethodBeat.i(15950);
        LoadingOverlay loadingOverlay = (LoadingOverlay) this.api.hostPage;
        if (loadingOverlay != null) {
            // The duration is always LENGTH_LONG, whatever duration the request gave.
            loadingOverlay.toast = Toast.makeText(loadingOverlay.activity, title, Toast.LENGTH_LONG);
            loadingOverlay.toast.show();

            this.callback("success", null);
            AppMethodBeat.o(15950);
            return;
        }

        super.execute();
        AppMethodBeat.o(15950);
    }
}
