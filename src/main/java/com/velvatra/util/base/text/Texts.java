package com.velvatra.util.base.text;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Text helpers.
 */
public class Texts {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Opens the page a scheme names through the router; an empty scheme does nothing.
     */
    public static void handleScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        ARouter.getInstance().build(Uri.parse(scheme)).navigation();
    }
}
