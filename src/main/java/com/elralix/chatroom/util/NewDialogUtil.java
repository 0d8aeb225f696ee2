/*
 * Builds and shows AlertDialogs for the chat room. Every public method is a thin overload that
 * fills in defaults and forwards to the one private show method. The overloads differ only in
 * which of title, negative button, cancelable flag and show or dismiss hooks the caller may set.
 * Anything left out means no title, cancelable and no hooks. Overloads that take resource ids turn
 * them into text first through text.
 */
package com.elralix.chatroom.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * The chat room's message dialogs: a message with one or two buttons, and an optional title.
 * Every button dismisses the dialog and then tells the callback which one was pressed.
 */
public class NewDialogUtil {

    /**
     * Which button was pressed; a cancel by the back key or an outside tap reports neither.
     */
    public enum DialogAction {
        POSITIVE,
        NEGATIVE
    }

    /**
     * Receives the dialog already dismissed, since each button dismisses it before calling.
     */
    public interface DialogCallback {
        void onClick(Dialog dialog, DialogAction action);
    }

    /**
     * Single-button form: with no negative text, only the positive button is added.
     */
    public static Dialog showDialog(Context context, CharSequence msg, CharSequence positive, DialogCallback callback) {
        return show(context, null, msg, positive, null, true, callback, null, null);
    }

    public static Dialog showDialog(Context context, CharSequence msg, CharSequence positive, CharSequence negative, DialogCallback callback) {
        return show(context, null, msg, positive, negative, true, callback, null, null);
    }

    /**
     * Button texts come from resources; a null context makes them null, but show then returns null
     * anyway.
     */
    public static Dialog showDialog(Context context, CharSequence msg, int positiveRes, int negativeRes, DialogCallback callback) {
        return show(context, null, msg, text(context, positiveRes), text(context, negativeRes), true, callback, null, null);
    }

    public static Dialog showDialog(Context context, CharSequence msg, CharSequence positive, CharSequence negative, boolean cancelable, DialogCallback callback) {
        return show(context, null, msg, positive, negative, cancelable, callback, null, null);
    }

    public static Dialog showDialog(Context context, CharSequence title, CharSequence msg, CharSequence positive, CharSequence negative, DialogCallback callback) {
        return show(context, title, msg, positive, negative, true, callback, null, null);
    }

    /**
     * Same dialog as the one-button showDialog; the confirm, alert, tip and single-button names
     * all forward the same arguments.
     */
    public static Dialog showConfirmDialog(Context context, CharSequence msg, CharSequence positive, DialogCallback callback) {
        return show(context, null, msg, positive, null, true, callback, null, null);
    }

    public static Dialog showConfirmDialog(Context context, CharSequence msg, CharSequence positive, CharSequence negative, DialogCallback callback) {
        return show(context, null, msg, positive, negative, true, callback, null, null);
    }

    public static Dialog showConfirmDialog(Context context, CharSequence msg, int positiveRes, int negativeRes, DialogCallback callback) {
        return show(context, null, msg, text(context, positiveRes), text(context, negativeRes), true, callback, null, null);
    }

    /**
     * The only overload that passes onShow and onDismiss through.
     */
    public static Dialog showConfirmDialog(Context context, CharSequence msg, CharSequence positive, CharSequence negative, boolean cancelable,
                                           DialogCallback callback, Runnable onShow, Runnable onDismiss) {
        return show(context, null, msg, positive, negative, cancelable, callback, onShow, onDismiss);
    }

    /**
     * Same as the titled showDialog; showTitleDialog forwards the same arguments.
     */
    public static Dialog showConfirmDialogWithTitle(Context context, CharSequence title, CharSequence msg, CharSequence positive, CharSequence negative, DialogCallback callback) {
        return show(context, title, msg, positive, negative, true, callback, null, null);
    }

    /**
     * Same as the showDialog overload that takes cancelable; showTextButtonDialog also forwards
     * the same arguments.
     */
    public static Dialog showConfirmDialogCancelable(Context context, CharSequence msg, CharSequence positive, CharSequence negative, boolean cancelable, DialogCallback callback) {
        return show(context, null, msg, positive, negative, cancelable, callback, null, null);
    }

    public static Dialog showAlertDialog(Context context, CharSequence msg, CharSequence positive, DialogCallback callback) {
        return show(context, null, msg, positive, null, true, callback, null, null);
    }

    public static Dialog showTipDialog(Context context, CharSequence msg, CharSequence positive, DialogCallback callback) {
        return show(context, null, msg, positive, null, true, callback, null, null);
    }

    public static Dialog showSingleButtonDialog(Context context, CharSequence msg, CharSequence positive, DialogCallback callback) {
        return show(context, null, msg, positive, null, true, callback, null, null);
    }

    public static Dialog showSingleButtonDialog(Context context, CharSequence msg, int positiveRes, DialogCallback callback) {
        return show(context, null, msg, text(context, positiveRes), null, true, callback, null, null);
    }

    public static Dialog showTwoButtonDialog(Context context, CharSequence msg, CharSequence positive, CharSequence negative, DialogCallback callback) {
        return show(context, null, msg, positive, negative, true, callback, null, null);
    }

    public static Dialog showTextButtonDialog(Context context, CharSequence msg, CharSequence positive, CharSequence negative, boolean cancelable, DialogCallback callback) {
        return show(context, null, msg, positive, negative, cancelable, callback, null, null);
    }

    public static Dialog showTitleDialog(Context context, CharSequence title, CharSequence msg, CharSequence positive, CharSequence negative, DialogCallback callback) {
        return show(context, title, msg, positive, negative, true, callback, null, null);
    }

    private static CharSequence text(Context context, int res) {
        // A null context gives null text instead of a lookup.
        return context == null ? null : context.getString(res);
    }

    /**
     * Shows nothing, and returns null, for a missing context or a finishing activity. An empty
     * button text leaves that button out.
     */
    private static Dialog show(Context context, CharSequence title, CharSequence msg, CharSequence positive, CharSequence negative,
                               boolean cancelable, final DialogCallback callback, final Runnable onShow, final Runnable onDismiss) {
        // A finishing activity is skipped, so no dialog is attached to a window that is going
        // away. Callers get null, and their callback is then never called.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        // With cancelable false, the back key and outside taps do not close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable);
        // A null or empty title leaves the dialog without one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, (dialog, which) -> {
                // Dismissed first, so the callback cannot keep the dialog open.
                dialog.dismiss();
                if (callback != null) {
                    callback.onClick((Dialog) dialog, DialogAction.POSITIVE);
                }
            });
        }
        // If both button texts are empty, the dialog has no buttons and the callback is never
        // called.
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClick((Dialog) dialog, DialogAction.NEGATIVE);
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Listeners are set after create and before show, so that onShow fires for this showing.
        if (onShow != null) {
            dialog.setOnShowListener(d -> onShow.run());
        }
        if (onDismiss != null) {
            // onDismiss runs for every close: a button press, a cancel, or a dismiss by the
            // caller.
            dialog.setOnDismissListener(d -> onDismiss.run());
        }
        dialog.show();
        // Returned so the caller can dismiss it later.
        return dialog;
    }
}
