/*
 * Builds loading dialogs from the zedui_dialog_progress layout with the ZeduiLoadingDialogStyle
 * style and returns them unshown. A touch outside never closes them; the caller picks whether back
 * can.
 */
package com.elralix.zedui.widget.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;

public class ZeduiDialogUtil {
    public static Dialog createProgressDialog(Context context) {
        AppMethodBeat.i(23760);
        // Defaults to true, so back can close this loading dialog.
        Dialog dialog = createProgressDialogWithCancel(context, true);
        AppMethodBeat.o(23760);
        return dialog;
    }

    public static Dialog createProgressDialogWithCancel(Context context, boolean cancel) {
        AppMethodBeat.i(23761);
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.zedui_dialog_progress, null);
        // 创建自定义样式的Dialog
        Dialog loadingDialog = new Dialog(context, R.style.ZeduiLoadingDialogStyle);
        loadingDialog.setContentView(view);// 设置布局
        loadingDialog.setCancelable(cancel);// 是否可以 back掉
        // Fixed to false whatever cancel is, so only back, when allowed, or code can close it.
        loadingDialog.setCanceledOnTouchOutside(false);// 是否点击外部可以dismiss掉Dialog
        AppMethodBeat.o(23761);
        return loadingDialog;
    }
}
