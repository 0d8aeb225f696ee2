package com.elralix.ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Makes a Toast on the application context, so a finishing activity can't make it fail, whose
 * show() drops the window-token error some systems throw.
 */
public class ToastCompat {

    @SuppressLint("ShowToast")
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Toast base = Toast.makeText(appContext, text, duration);
        SafeToast toast = new SafeToast(appContext);
        toast.setView(base.getView());
        // A text toast (targetSdk 30 and up) has no view: the text is set on the toast itself.
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    private static final class SafeToast extends Toast {

        SafeToast(Context context) {
            super(context);
        }

        @Override
        public void show() {
            try {
                super.show();
            } catch (RuntimeException e) {
                // The window could not be added: the toast is dropped.
            }
        }
    }
}
