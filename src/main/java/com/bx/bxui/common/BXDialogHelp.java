/*
 * Static helpers that build dialogs: two loading dialogs sharing a progress layout and style, a
 * default progress dialog with a transparent style, and a MaterialDialog confirm prompt. The three
 * factories return the dialog without showing it, so the caller must call show().
 * showConfirmDialog shows its dialog at once.
 */
package com.bx.bxui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;

public class BXDialogHelp {

    public static Dialog createLoadingDialog(Context context) {
        AppMethodBeat.i(26014);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent means the root view's layout attributes are not applied.
        View layout = inflater.inflate(R.layout.ypplib_dialog_progress, null);
        Dialog loadingDialog = new Dialog(context, R.style.YpplibLoadingDialogStyle);
        loadingDialog.setContentView(layout);
        // The back key cancels it, but a touch outside does not.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(26014);
        return loadingDialog;
    }

    public static Dialog createLoadingDialogCancelable(Context context, boolean cancel) {
        AppMethodBeat.i(26015);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.ypplib_dialog_progress, null);
        Dialog loadingDialog = new Dialog(context, R.style.YpplibLoadingDialogStyle);
        loadingDialog.setContentView(layout);
        // Like createLoadingDialog, except that the flag decides whether the back key cancels.
        loadingDialog.setCancelable(cancel);
        loadingDialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(26015);
        return loadingDialog;
    }

    public static Dialog createDefaultProgressDialog(Context context) {
        AppMethodBeat.i(26014);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.progress_default, null);
        // Uses a different layout and the transparent style, with the same cancel rules as
        // createLoadingDialog.
        Dialog progressDialog = new Dialog(context, R.style.DialogTransparent);
        progressDialog.setContentView(layout);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(26014);
        return progressDialog;
    }

    public static void showConfirmDialog(Context context, CharSequence message, MaterialDialog.SingleButtonCallback onPositive) {
        AppMethodBeat.i(26016);
        // Only the positive button gets a callback; no callback is attached to the negative
        // button.
        new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(R.string.uf_confirm)
                .onPositive(onPositive)
                .negativeText(R.string.uf_cancel)
                .show();
        AppMethodBeat.o(26016);
    }

}
