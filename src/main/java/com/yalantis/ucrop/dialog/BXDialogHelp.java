/*
 * Builds a loading dialog from the ypplib_dialog_progress layout and the YpplibLoadingDialogStyle
 * theme, then hands it back to the caller.
 */
package com.yalantis.ucrop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.yalantis.ucrop.R;

/**
 * 自定义dialog
 */
public class BXDialogHelp {

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context) {
        AppMethodBeat.i(79615);
        // No parent is passed, so the view is attached only by the setContentView call below.
        View v = LayoutInflater.from(context).inflate(R.layout.ypplib_dialog_progress, null);// 得到加载view
        Dialog loadingDialog = new Dialog(context, R.style.YpplibLoadingDialogStyle);// 创建自定义样式dialog
        loadingDialog.setContentView(v);// 设置布局
        loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
        loadingDialog.setCanceledOnTouchOutside(false);// 点击加载框以外的区域
        AppMethodBeat.o(79615);
        // Returned without being shown; the caller must call show() and later dismiss it.
        return loadingDialog;

    }
}
