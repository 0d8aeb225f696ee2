/*
 * Shows an AlertDialog with the parsed title, message and button labels on the overlay's Activity
 * and reports which button was pressed through sendResult. ConfirmClickListener and
 * CancelClickListener call sendResult with the flag pair for their button. parseParams must run
 * before execute to fill the fields.
 */
package app.api.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import app.api.dialog.CancelClickListener;
import app.api.dialog.ConfirmClickListener;
import app.api.dialog.LoadingOverlay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模态对话框
 */
public final class ModalDialogApi extends BaseApi {


    public String title;
    public String content;
    public boolean showCancel;
    public String cancelText;
    public String confirmText;


    @Override
   public void execute() {
        AppMethodBeat.i(15945);
        LoadingOverlay loadingOverlay = (LoadingOverlay) this.api.hostPage;
        if (loadingOverlay != null) {

            Activity activity = loadingOverlay.activity;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(content);
            // The dialog can be closed by back or an outside tap only when showCancel is false.
            builder.setCancelable(!showCancel);
            // An empty confirmText falls back to the platform "OK" string.
            builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? activity.getString(android.R.string.ok) : confirmText, new ConfirmClickListener(loadingOverlay, this));
            // The platform "Cancel" string is used only when showCancel is true and cancelText is
            // empty; otherwise cancelText is passed as given.
            builder.setNegativeButton(showCancel && TextUtils.isEmpty(cancelText) ? activity.getString(android.R.string.cancel) : cancelText, new CancelClickListener(loadingOverlay, this));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            AppMethodBeat.o(15945);
            return;
        }

        super.execute();
        AppMethodBeat.o(15945);
    }

    @Override
    public void parseParams(JSONObject params) throws JSONException {
        AppMethodBeat.i(15943);
        // getString makes title mandatory; the other keys use optX, so a missing key gives an
        // empty string.
        title = params.getString("title");
        content = params.optString("content");
        // showCancel is true unless the caller sends false.
        showCancel = params.optBoolean("showCancel", true);
        cancelText = params.optString("cancelText");
        String cancelColor = params.optString("cancelColor");
        confirmText = params.optString("confirmText");
        String confirmColor = params.optString("confirmColor");
        AppMethodBeat.o(15943);
    }

    /**
     * Both button paths reply "success": confirm gives {"confirm":true,"cancel":false} and cancel
     * gives {"confirm":false,"cancel":true}.
     */
    public void sendResult(boolean bConfirm, boolean cancel) {
        AppMethodBeat.i(15942);
        try {
            JSONObject resp = new JSONObject();
            resp.put("confirm", bConfirm);
            resp.put("cancel", cancel);
            callback("success", resp);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        AppMethodBeat.o(15942);
    }
}
