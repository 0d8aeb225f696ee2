/*
 * Shows a cancellable list dialog built from the request's itemList on the overlay's Activity.
 * ItemClickListener answers a tap with the chosen index, and DismissListener answers a cancel with
 * "fail". parseParams must run before execute so that items is set.
 */
package app.api.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import app.api.dialog.DismissListener;
import app.api.dialog.ItemClickListener;
import app.api.dialog.LoadingOverlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示操作菜单
 */
public final class ActionSheetApi extends BaseApi {

    /**
     * Menu labels, one per itemList entry in order; the dialog's click index maps straight onto
     * this array.
     */
    public String[] items;

    @Override
    public void parseParams(JSONObject params) throws JSONException {
        AppMethodBeat.i(15960);

        // getJSONArray throws JSONException when itemList is absent or not an array.
        JSONArray itemList = params.getJSONArray("itemList");
        if (itemList != null) {
            items = new String[itemList.length()];
            for (int i = 0; i < itemList.length(); i++) {
                // optString converts non-string entries to text, and a null entry becomes an empty
                // label.
                items[i] = itemList.optString(i);
            }
        }

        params.optString("itemColor");

        AppMethodBeat.o(15960);
    }

    @Override
    public void execute() {
        AppMethodBeat.i(15962);
        // The host page is cast to LoadingOverlay, so this path relies on the page being one.
        LoadingOverlay loadingOverlay = (LoadingOverlay) this.api.hostPage;
        if (loadingOverlay != null) {

            Activity activity = loadingOverlay.activity;
            // Uses the platform Holo light dialog theme rather than the Activity's theme.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog);

            builder.setItems(items, new ItemClickListener(loadingOverlay, this));

            builder.setOnCancelListener(new DismissListener(loadingOverlay, this));
            // Cancelable, so back and outside taps close the sheet and trigger the cancel listener.
            builder.setCancelable(true);

            builder.show();
            AppMethodBeat.o(15962);
            return;
        }


        // Without a host page no dialog is shown and BaseApi's default execute handles the call.
        super.execute();
        AppMethodBeat.o(15962);
    }
}
