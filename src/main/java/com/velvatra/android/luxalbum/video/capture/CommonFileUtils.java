package com.velvatra.android.luxalbum.video.capture;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具
 **/
public class CommonFileUtils {

    /**
     * 把String path 转成文件，路径为空白时返回 null
     */
    public static File toFile(String path) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{path}, null, true, 14721, 1);
        if (dispatch.isSupported) {
            return (File) dispatch.result;
        }
        AppMethodBeat.i(9178);
        File file = null;
        if (!isBlank(path)) {
            file = new File(path);
        }
        AppMethodBeat.o(9178);
        return file;
    }

    /**
     * 获取File的长度，文件不合法时返回 -1
     */
    public static long getFileLength(File file) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{file}, null, true, 14721, 2);
        if (dispatch.isSupported) {
            return ((Long) dispatch.result).longValue();
        }
        AppMethodBeat.i(9180);
        if (!isValidFile(file)) {
            AppMethodBeat.o(9180);
            return -1;
        }
        long fileLength = file.length();
        AppMethodBeat.o(9180);
        return fileLength;
    }

    public static long getLength(String url) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{url}, null, true, 14721, 0);
        if (dispatch.isSupported) {
            return ((Long) dispatch.result).longValue();
        }
        AppMethodBeat.i(9177);

        if (url.matches("[a-zA-z]+://[^\\s]*")) {
            HttpURLConnection conn = null;
            try {
                URL url1 = new URL(url);
                conn = (HttpURLConnection) url1.openConnection();
                // 不压缩，以取得真实的内容长度
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                // Only a 200 response returns the reported length, which is -1 when the server
                // sends no Content-Length. Any other status returns -1.
                if (conn.getResponseCode() == 200) {
                    int length = conn.getContentLength();
                    AppMethodBeat.o(9177);
                    return length;
                }
                AppMethodBeat.o(9177);
                return -1L;
            } catch (IOException e) {
                e.printStackTrace();
                long fileLength = getFileLength(toFile(url));
                AppMethodBeat.o(9177);
                return fileLength;
            } finally {
                // Runs on every exit from the try, including both returns, so disconnect is called
                // whenever a connection was opened.
                if (conn != null) {
                    conn.disconnect();
                }
            }

        } else {
            long fileLength2 = getFileLength(toFile(url));
            AppMethodBeat.o(9177);
            return fileLength2;
        }

    }

    /**
     * 判断File 是否是合法的文件
     */
    public static boolean isValidFile(File file) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{file}, null, true, 14721, 3);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(9182);
        // A directory counts as invalid, as do null and a path that does not exist.
        if (file == null || !file.exists() || !file.isFile()) {
            AppMethodBeat.o(9182);
            return false;
        }
        AppMethodBeat.o(9182);
        return true;
    }

    /**
     * 判断字符串的性质
     *
     * @param str 字符串
     * @return 如果字符串为 null 或只含空白字符，返回true；其他返回false
     */
    public static boolean isBlank(String str) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{str}, null, true, 14721, 4);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(9184);
        if (str == null) {
            AppMethodBeat.o(9184);
            return true;
        }
        int len = str.length();
        // Checks every character: "" and " \t" return true, while " a" returns false at its second
        // character.
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                AppMethodBeat.o(9184);
                return false;
            }
        }
        AppMethodBeat.o(9184);
        return true;
    }
}
