/*
 * Two small static helpers: one shortens display text to ten characters plus an ellipsis, and the
 * other reads only an image file's header to tell whether it is a GIF.
 */
package com.ixrovio.usercenter.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class UcCommonUtils {
    public static String truncateText(String fullText) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{fullText}, null, true, 8673, 0);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(74637);
        if (TextUtils.isEmpty(fullText)) {
            AppMethodBeat.o(74637);
            return "";
        }
        // Null or empty input has already returned "". Text of at most 10 chars comes back
        // unchanged, so "abcdefghij" stays as is, while "abcdefghijklmn" (14) becomes
        // "abcdefghij...".
        if (fullText.length() <= 10) {
            AppMethodBeat.o(74637);
            return fullText;
        }
        String str = fullText.substring(0, 10) + "...";
        AppMethodBeat.o(74637);
        return str;
    }

    public static boolean isGifFile(String path) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{path}, null, true, 8673, 4);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(74646);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outMimeType without allocating pixels. If the file cannot be
        // decoded, outMimeType stays null and the equals check yields false.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if ("image/gif".equals(options.outMimeType)) {
            AppMethodBeat.o(74646);
            return true;
        }
        AppMethodBeat.o(74646);
        return false;
    }
}
