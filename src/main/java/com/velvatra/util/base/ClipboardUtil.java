/*
 * Puts plain text on the system clipboard and does nothing when the context, the text or the
 * clipboard service is missing.
 */
package com.velvatra.util.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to the clipboard.
 */
public class ClipboardUtil {

    public static void copyText(Context context, CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The null label gives the clip no description.
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
