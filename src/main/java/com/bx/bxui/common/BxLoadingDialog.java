/*
 * Creates loading dialogs from the bx_loading_dialog layout through BxTipDialog.CustomBuilder.
 * Each one is non-cancelable, so the caller must dismiss it. The show methods call show() before
 * returning; the create methods leave that to the caller.
 */
package com.bx.bxui.common;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;

public class BxLoadingDialog {

    /**
     * 显示加载对话框，需自己控制消失
     */
    public static Dialog showLoadingDialog(Activity context, String msg) {
        AppMethodBeat.i(26051);
        Dialog dialog = createLoadingDialog(context, msg);
        dialog.show();
        AppMethodBeat.o(26051);
        return dialog;
    }

    /**
     * 显示加载对话框，需自己控制消失
     */
    public static Dialog showDefaultLoadingDialog(Activity context) {
        AppMethodBeat.i(26052);
        Dialog dialog = showLoadingDialog(context, "");
        AppMethodBeat.o(26052);
        return dialog;
    }

    /**
     * 创建加载对话框，需自己控制显示和消失
     */
    public static Dialog createDefaultLoadingDialog(Activity context) {
        AppMethodBeat.i(26052);
        Dialog dialog = createLoadingDialog(context, "");
        AppMethodBeat.o(26052);
        return dialog;
    }

    public static Dialog createLoadingDialog(Activity context, String msg) {
        AppMethodBeat.i(26051);
        BxTipDialog dialog = new BxTipDialog.CustomBuilder(context)
                .setLayoutId(R.layout.bx_loading_dialog)
                .create();

        // Back presses do not close the dialog; only an explicit dismiss() does.
        dialog.setCancelable(false);

        // TextUtils.isEmpty treats null and "" alike, so the default variants leave tvContent as
        // the layout defines it; any other text makes it visible and fills it.
        if (!TextUtils.isEmpty(msg)){
            TextView contentTv = dialog.findViewById(R.id.tvContent);
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(msg);
        }
        AppMethodBeat.o(26051);
        return dialog;
    }
}
