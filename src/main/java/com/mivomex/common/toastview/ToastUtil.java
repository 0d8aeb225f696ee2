package com.mivomex.common.toastview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvatra.environment.EnvironmentService;

/**
 * Short toasts on the application context, shown on the main thread from any thread. An empty
 * message shows nothing.
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(CharSequence message) {
        show(message);
    }

    public static void show(final CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> show(message));
            return;
        }
        Toast.makeText(EnvironmentService.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
