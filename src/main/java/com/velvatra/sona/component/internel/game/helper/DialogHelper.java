/*
 * Builds AlertDialogs that cannot be cancelled and whose buttons report to one DialogCallback,
 * which receives the dialog itself. showAlertDialog and showConfirmDialog both go through
 * showDialog.
 */
package com.velvatra.sona.component.internel.game.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * 游戏里的确认弹窗：按钮点击交给 DialogCallback，由它决定是否关闭弹窗
 */
public class DialogHelper {

    public enum DialogAction {
        POSITIVE,
        NEGATIVE
    }

    public interface DialogCallback {
        void onAction(Dialog dialog, DialogAction action);
    }

    /**
     * 单按钮提示弹窗
     */
    public static void showAlertDialog(Activity activity, String message, String positive, DialogCallback callback) {
        // Nothing is shown for a null or finishing activity, so the callback never fires then.
        if (activity != null && !activity.isFinishing()) {
            showDialog(activity, message, positive, null, callback);
        }
    }

    /**
     * 双按钮弹窗（negative 为空时只有确定按钮），context 为空时不弹
     */
    public static void showDialog(Context context, String message, String positive, String negative, DialogCallback callback) {
        if (context == null) {
            return;
        }
        // Not cancelable: back press and outside taps do not close it, so the buttons are the only
        // way out.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false).create();
        // callback is called without a null check when the button is pressed, so it must be
        // non-null.
        dialog.setButton(Dialog.BUTTON_POSITIVE, positive, (d, which) -> callback.onAction(dialog, DialogAction.POSITIVE));
        // Only null omits the negative button; an empty string still adds one.
        if (negative != null) {
            dialog.setButton(Dialog.BUTTON_NEGATIVE, negative, (d, which) -> callback.onAction(dialog, DialogAction.NEGATIVE));
        }
        dialog.show();
    }

    /**
     * Same as showDialog, without the activity checks of showAlertDialog.
     */
    public static void showConfirmDialog(Context context, String message, String positive, String negative, DialogCallback callback) {
        showDialog(context, message, positive, negative, callback);
    }
}
