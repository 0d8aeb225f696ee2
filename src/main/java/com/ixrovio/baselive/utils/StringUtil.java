/*
 * Static string helpers for null-aware equality, whitespace-only checks, trimming, hex MD5
 * digests, and gzip inflation of a string whose chars carry raw bytes. Each public method first
 * offers its arguments to PatchDispatcher with its own method index, and returns the dispatcher's
 * result when it reports the call as supported. Otherwise the method runs its body, which
 * AppMethodBeat.i and AppMethodBeat.o bracket with one id per method, so every return path calls o
 * before leaving. The methods share no state and can be called in any order.
 */
package com.ixrovio.baselive.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

public class StringUtil {

    /**
     * 字符串是否相等
     */
    public static boolean isEqual(String str1, String str2) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{str1, str2}, null, true, 12575, 7);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        } else {
            AppMethodBeat.i(23585);
            // Two nulls count as equal, but a null against any non-null string does not, so (null,
            // "") gives false.
            boolean equal = str1 == null ? str2 == null : str1.equals(str2);
            AppMethodBeat.o(23585);
            return equal;
        }
    }

    /**
     * 判断字符串是否为空字符串
     */
    public static boolean isBlank(String source) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{source}, null, true, 12575, 2);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        } else {
            AppMethodBeat.i(23576);
            // Null and "" fall through to the final true; otherwise the first non-whitespace char
            // ends the scan with false, so "  \t" is blank and " a " is not.
            if (source != null) {
                int len = source.length();
                if (len != 0) {
                    for (int i = 0; i < len; i++) {
                        if (!Character.isWhitespace(source.charAt(i))) {
                            AppMethodBeat.o(23576);
                            return false;
                        }
                    }

                    AppMethodBeat.o(23576);
                    return true;
                }
            }

            AppMethodBeat.o(23576);
            return true;
        }
    }

    /**
     * md5加密字符串
     */
    public static String md5(String string) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{string}, null, true, 12575, 15);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            AppMethodBeat.i(23595);
            // Null and "" both return an empty string at once, not the digest of empty input.
            if (TextUtils.isEmpty(string)) {
                AppMethodBeat.o(23595);
                return "";
            } else {
                try {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    byte[] bytes = md5.digest(string.getBytes());
                    StringBuilder result = new StringBuilder();
                    int length = bytes.length;

                    for (int i = 0; i < length; ++i) {
                        byte value = bytes[i];
                        // Masking with 255 turns the signed byte into 0..255 before formatting, so
                        // byte -1 becomes "ff" rather than "ffffffff".
                        String temp = Integer.toHexString(value & 255);
                        // Single-digit values get a leading zero so each byte gives exactly two
                        // hex chars, and the 16-byte digest gives 32.
                        if (temp.length() == 1) {
                            temp = "0" + temp;
                        }

                        result.append(temp);
                    }

                    String hex = result.toString();
                    AppMethodBeat.o(23595);
                    return hex;
                } catch (NoSuchAlgorithmException e) {
                    // This failure path returns "" rather than null, the same result as empty
                    // input.
                    e.printStackTrace();
                    AppMethodBeat.o(23595);
                    return "";
                }
            }
        }
    }

    @Nullable
    public static String trimToNull(String source) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{source}, null, true, 12575, 4);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            AppMethodBeat.i(23580);
            // Only null input gives null; a whitespace-only string comes back as "" after trim.
            String result = source != null ? source.trim() : null;
            AppMethodBeat.o(23580);
            return result;
        }
    }

    @Nullable
    public static String decompressGzip(String str) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{str}, null, true, 12575, 14);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            AppMethodBeat.i(23594);
            // Null and "" are returned unchanged, skipping the gzip work.
            if (str != null && str.length() > 0) {
                ByteArrayOutputStream out = null;
                ByteArrayInputStream in = null;
                GZIPInputStream ginzip = null;
                // Stays null if any step throws, including on input without a gzip header, and
                // that null is what the method returns.
                String decompressed = null;

                try {
                    out = new ByteArrayOutputStream();
                    in = new ByteArrayInputStream(str.getBytes(StandardCharsets.ISO_8859_1));
                    ginzip = new GZIPInputStream(in);
                    byte[] buffer = new byte[256];

                    int offset;
                    // read returns -1 only at end of stream; a zero-length read writes nothing and
                    // the loop goes on.
                    while ((offset = ginzip.read(buffer)) >= 0) {
                        out.write(buffer, 0, offset);
                    }

                    decompressed = out.toString(StandardCharsets.ISO_8859_1.name());
                } catch (Throwable ignored) {
                    // 解压失败时返回 null
                } finally {
                    // Closing in finally releases the streams on both success and failure, and
                    // each close has its own try so one failing close does not skip the others.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (ginzip != null) {
                        try {
                            ginzip.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                AppMethodBeat.o(23594);
                return decompressed;
            } else {
                AppMethodBeat.o(23594);
                return str;
            }
        }
    }

}
