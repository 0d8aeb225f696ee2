/*
 * Receives confirm clicks, and dismiss clicks tagged with the source that triggered them.
 */
package com.velvatra.lux.widget.dialog.luxdialog;

import android.view.View;

/**
 * 统一按钮、点击监听回调
 */
public interface ILuxDialogClickListener {
    void onConfirmClick(View view);

    void onDismissClick(View view, LuxDialogDismissEventSource eventSource);
}
