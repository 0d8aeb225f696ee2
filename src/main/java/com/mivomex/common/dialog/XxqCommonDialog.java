/*
 * Builds a centered, full-width confirmation dialog from a layout holding a message and two
 * buttons, and returns it unshown so the caller decides when to show it. Each button first
 * dismisses the dialog and then, if a listener was given, reports which button was pressed through
 * the nested callback interface.
 */
package com.mivomex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivomex.common.R;

public class XxqCommonDialog {


    public static Dialog createSimpleDialog(Context context, String msg, final CallBackListener listener) {
        // Empty strings leave both button labels at whatever text the layout defines.
        return createDialog(context, msg, "", "", listener);
    }

    public static Dialog createDialog(Context context, String msg, String cancelText, String conmmitText, final CallBackListener listener) {
        final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle_Tran);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common_commit);
        // Touching outside or pressing back closes the dialog without calling either listener
        // method, since only the two button handlers notify it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the current attributes keeps the style's settings, so only the size is
            // overridden: it spans the screen width and fits the content height.
            lp.copyFrom(window.getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.MenuCenterDialogAnimation);
        }

        final TextView msg1Tv = (TextView) dialog.findViewById(R.id.tv_msg1);
        final TextView cancelTv = (TextView) dialog.findViewById(R.id.tv_cancel);
        final TextView commitTv = (TextView) dialog.findViewById(R.id.tv_commit);{
            // A null or empty message hides the message view entirely rather than leaving a blank
            // line.
            if (!TextUtils.isEmpty(msg)) {
                msg1Tv.setText(msg);
                msg1Tv.setVisibility(View.VISIBLE);
            }else {
                msg1Tv.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTv.setText(cancelText);
        }

        if (!TextUtils.isEmpty(conmmitText)) {
            commitTv.setText(conmmitText);
        }

        cancelTv.setOnClickListener(v -> onCancelClicked(dialog,listener,v));

        commitTv.setOnClickListener(v -> onCommitClicked(dialog,listener,v));
        return dialog;
    }

    private static void onCancelClicked(Dialog dialog,final CallBackListener listener, View v) {
        // Dismissing before the callback means the dialog is already closed when the listener
        // runs.
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private static void onCommitClicked(Dialog dialog,final CallBackListener listener, View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }


    public interface CallBackListener {
        void onConfirm();
        void onCancel();
    }
}
