package com.velvatra.android.audioservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * The confirm dialog the audio session shows before one audio feature takes over from another:
 * a title, a message, a confirm and a cancel button reported to the callback.
 */
public class AudioDialog {

    public enum DialogAction {
        POSITIVE,
        NEGATIVE
    }

    public interface DialogCallback {
        void onAction(Dialog dialog, DialogAction action);
    }

    public static void show(Context context, String title, String message, DialogCallback callback) {
        AudioDialog$3 positive = new AudioDialog$3();
        positive.callback = callback;
        AudioDialog$2 negative = new AudioDialog$2();
        negative.callback = callback;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", positive)
                .setNegativeButton("取消", negative)
                .show();
    }
}
