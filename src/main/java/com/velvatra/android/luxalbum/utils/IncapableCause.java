package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvatra.lux.widget.toast.LuxToast;

/**
 * Why an item cannot be picked; handleCause tells the user with a toast.
 */
public class IncapableCause {

    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Shows the cause's message; a null cause or an empty message shows nothing.
     */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null || TextUtils.isEmpty(cause.message)) {
            return;
        }
        LuxToast.showIconToast(cause.message);
    }
}
