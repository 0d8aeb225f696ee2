/*
 * Computes MD5 digests of strings and of file contents and renders them as lowercase hex.
 * fileMd5Hex chains fileMd5, which streams the file through a DigestInputStream, into toHex, which
 * maps each byte to two chars from HEX_DIGITS. Every method first calls PatchDispatcher.dispatch,
 * and when the returned PatchResult reports isSupported it returns that result instead of running
 * its own body. Each body is bracketed by AppMethodBeat.i and AppMethodBeat.o with matching
 * numbers on every exit path.
 */
package com.velvatra.ceres.down;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CeresFileUtils {

    /**
     * Indexed by a 4-bit value from 0 to 15. The letters are lowercase, so toHex output is
     * lowercase.
     */
    public static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns an empty string for null or empty input, and also when no MD5 provider exists.
     * string.getBytes() uses the platform default charset, so non-ASCII text is hashed in that
     * encoding.
     */
    public static String md5Hex(String string) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{string}, null, true, 17109, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(25);
        if (TextUtils.isEmpty(string)) {
            AppMethodBeat.o(25);
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns a negative byte into 0..255 so toHexString gives at most two
                // digits; for example, byte -1 gives "ff" rather than "ffffffff".
                String temp = Integer.toHexString(b & 0xff);
                // Pads single-digit values, so 0x0a gives "a" and is padded to "0a". This keeps
                // the 16-byte digest at exactly 32 chars.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            string = result.toString();
            AppMethodBeat.o(25);
            return string;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(25);
        return "";
    }


    /**
     * Returns "" whenever fileMd5 yields null, which happens for a null file or a read failure,
     * because toHex maps null to "".
     */
    public static String fileMd5Hex(File file) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file}, null, true, 17109, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(26);
        String result = toHex(fileMd5(file));
        AppMethodBeat.o(26);
        return result;
    }

    /**
     * Returns the raw 16-byte digest, or null for a null file or any IO or algorithm failure. The
     * stream is closed in finally, and a failure to close is only printed.
     */
    public static byte[] fileMd5(File file) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file}, null, true, 17109, 2);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        AppMethodBeat.i(27);
        if (file == null) {
            AppMethodBeat.o(27);
            return null;
        }
        DigestInputStream digestInputStream = null;
        try {
            // 拿到一个MD5转换器,同样,这里可以换成SHA1
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 使用DigestInputStream
            digestInputStream = new DigestInputStream(new FileInputStream(file), messageDigest);
            // read的过程中进行MD5处理，直到读完文件
            byte[] buffer = new byte[256 * 1024];
            while (digestInputStream.read(buffer) > 0) ;
            // 获取最终的MessageDigest
            messageDigest = digestInputStream.getMessageDigest();
            // 拿到结果，也是字节数组，包含16个元素
            byte[] resultByteArray = messageDigest.digest();
            // The finally block still runs after this return, closing the stream and ending the
            // trace.
            return resultByteArray;
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (digestInputStream != null) {
                    digestInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(27);
        }
    }

    /**
     * @param bytes bytes to encode
     * @return hex string
     */
    public static String toHex(byte[] bytes) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bytes}, null, true, 17109, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(28);
        if (bytes == null) {
            AppMethodBeat.o(28);
            return "";
        }

        final int m = bytes.length;
        if (m <= 0) {
            AppMethodBeat.o(28);
            return "";
        }

        // Each byte yields two chars, so the array is exactly twice the input length.
        char cs[] = new char[m * 2];
        int k = 0;

        for (int i = 0; i < m; i++) {
            byte byte0 = bytes[i];
            // >>> acts on the sign-extended int, and & 0xf keeps only bits 4..7. For example, byte
            // 0xAB (-85) gives index 10 here and 11 below, producing "ab".
            cs[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf]; //高4位
            cs[k++] = HEX_DIGITS[byte0 & 0xf];//低四位
        }
        String hex = new String(cs);
        AppMethodBeat.o(28);
        return hex;
    }

}
