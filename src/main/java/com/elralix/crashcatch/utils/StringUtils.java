/*
 * Provides two static string helpers: GZIP compression of a string's encoded bytes, and a test for
 * null or whitespace-only text. Each method first calls PatchDispatcher.dispatch and, when it
 * reports isSupported, returns that result without running its own body. Otherwise each brackets
 * its work with AppMethodBeat.i and AppMethodBeat.o, using one id per method on every exit path.
 */
package com.elralix.crashcatch.utils;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 字符串相关操作
 * 1、isBlank：判断是否为空或长度为0（包括空格）
 */
public class StringUtils {

    /**
     * @param string String to be compressed
     * @param charset charset of string
     *
     * @return GZIPed bytes
     */
    public static byte[] compressGzip(String string, String charset) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{string, charset}, null,true,
                17253, 0);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        AppMethodBeat.i(72128);
        // Null or empty input returns a zero-length array, not a GZIP header and trailer around no
        // data.
        if (TextUtils.isEmpty(string)) {
            byte[] bytes = new byte[0];
            AppMethodBeat.o(72128);
            return bytes;
        }
        if (TextUtils.isEmpty(charset)) {
            // use UTF-8 when no charset is given
            charset = "UTF-8";
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        byte[] gzippedBytes = null;
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(string.getBytes(charset));
            gzipOutputStream.flush();
            // Closing the GZIP stream writes its trailer, and toByteArray is read only afterwards,
            // so the result is a complete GZIP stream.
            gzipOutputStream.close();
            byteArrayOutputStream.close();
            gzippedBytes = byteArrayOutputStream.toByteArray();
        } catch (Throwable e) {
            // Any failure returns an empty array instead of throwing, including an unsupported
            // charset name passed to getBytes.
            e.printStackTrace();
            gzippedBytes = new byte[0];
        } finally {
            // Closing again here covers the path where an exception skipped the closes in the try;
            // a second close on these streams does nothing.
            try {
                // close quietly
                byteArrayOutputStream.close();
                if (gzipOutputStream != null) {
                    gzipOutputStream.close();
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            AppMethodBeat.o(72128);
        }
        return gzippedBytes;
    }

    /**
     * 是否为空（包括空格的字符串）
     */
    public static boolean isBlank(String str) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{str}, null,true,
                17253, 1);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(72132);
        if (str == null) {
            AppMethodBeat.o(72132);
            return true;
        }
        int len = str.length();
        // Returns false at the first non-whitespace char, so "" and " \t" give true and " a "
        // gives false.
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                AppMethodBeat.o(72132);
                return false;
            }
        }
        AppMethodBeat.o(72132);
        return true;
    }
}
