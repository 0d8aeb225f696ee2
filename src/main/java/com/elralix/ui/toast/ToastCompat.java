package com.elralix.ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Makes a Toast that shows on the application context, so a finishing activity can't make it
 * fail, and whose show() drops the window-token error some systems throw.
 */
public class ToastCompat {

    @SuppressLint("ShowToast")
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new SafeToast(appContext, Toast.makeText(appContext, text, duration));
    }

    private static final class SafeToast extends Toast {
        private final Toast toast;

        SafeToast(Context context, Toast toast) {
            super(context);
            this.toast = toast;
        }

        @Override
        public void show() {
            try {
                toast.show();
            } catch (RuntimeException e) {
                // The window could not be added: the toast is dropped.
            }
        }

        @Override
        public void cancel() {
            toast.cancel();
        }
    }
}
