/*
 * One method binds a dialog's inflated view to builder settings and routes its clicks to the given
 * listener.
 */
package com.velvatra.lux.widget.dialog.luxdialog.style;

import android.view.View;

import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.ILuxDialogClickListener;

public interface ILuxDialogStyle {
    void apply(View root, LuxDialog.Builder builder, ILuxDialogClickListener dialogClickListener);
}
