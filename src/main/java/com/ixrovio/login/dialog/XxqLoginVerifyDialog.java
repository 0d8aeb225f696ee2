/*
 * Builds a plain Dialog with an optional message and cancel and confirm buttons, and returns it
 * without showing it, so the caller must call show(). Each button's handler dismisses the dialog
 * first and then calls the matching listener method. The class holds no state; the dialog and the
 * listener reach the handlers only through the captured lambdas.
 */
package com.ixrovio.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class XxqLoginVerifyDialog {

    public interface CallBackListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Accepts a null listener. An empty or null cancelText or okText keeps the text from the
     * layout.
     */
    public static Dialog createDialog(Context context, String msg, String cancelText, String okText, CallBackListener callBackListener) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{context, msg, cancelText, okText, callBackListener}, null, true, 11222, 1);
        if (patchRedirect.isSupported) {
            return (Dialog) patchRedirect.result;
        }
        AppMethodBeat.i(14036);
        Dialog dialog = new Dialog(context, R.style.MenuDialogStyle_Tran);
        // The title feature has to be requested before setContentView; requesting it after the
        // content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_verify_dialog);
        // Cancelling by touching outside or by pressing back sets no callback, so in those cases
        // neither onCancel nor onConfirm runs.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The current attributes are copied first so only the size changes.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.MenuCenterDialogAnimation);
        }
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_msg1);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_commit);
        // TextUtils.isEmpty treats both null and "" as empty; for example, msg = null hides the
        // message view completely.
        if (!TextUtils.isEmpty(msg)) {
            tvContent.setText(msg);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            tvConfirm.setText(okText);
        }
        // Each lambda captures the same dialog and listener, so the handler that runs dismisses
        // the very dialog that was clicked.
        tvCancel.setOnClickListener(view -> onCancelClick(dialog, callBackListener, view));
        tvConfirm.setOnClickListener(view -> onConfirmClick(dialog, callBackListener, view));
        AppMethodBeat.o(14036);
        return dialog;
    }

    public static void onConfirmClick(Dialog dialog, CallBackListener callBackListener, View view) {
        if (!PatchDispatcher.dispatch(new Object[]{dialog, callBackListener, view}, null, true, 11222, 2).isSupported) {
            AppMethodBeat.i(14039);
            // The dismissal comes before the callback, so the listener always runs with the dialog
            // already closed.
            dialog.dismiss();
            if (callBackListener != null) {
                callBackListener.onConfirm();
            }
            AppMethodBeat.o(14039);
        }
    }

    public static void onCancelClick(Dialog dialog, CallBackListener callBackListener, View view) {
        if (!PatchDispatcher.dispatch(new Object[]{dialog, callBackListener, view}, null, true, 11222, 3).isSupported) {
            AppMethodBeat.i(14043);
            // Mirrors onConfirmClick but calls onCancel, and it is reached only by the cancel
            // button.
            dialog.dismiss();
            if (callBackListener != null) {
                callBackListener.onCancel();
            }
            AppMethodBeat.o(14043);
        }
    }
}
