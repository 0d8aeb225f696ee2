/*
 * Small file helpers that return null or false on failure instead of throwing, printing any
 * exception they catch. Reads go through readBytes, which readString decodes and readFileText
 * wraps. Writes go through writeStringToFile, which calls createFileIfAbsent, which in turn calls
 * ensureDirectory for the parent. Each public method first asks the dispatcher and, when it
 * reports the call as supported, returns that result without running the rest.
 */
package com.elralix.crashcatch.utils;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class FileUtils {

    /**
     * Read chunk size, 1024 * 512 = 524288 bytes. It sizes both the stream's internal buffer and
     * the copy buffer, and because it is public and mutable it can change between calls.
     */
    public static int bufferSize = 1024*512;

    /**
     * Returns false for null. An existing path counts only if it is a directory, so a regular file
     * at that path gives false; otherwise this returns the result of mkdirs, which also creates
     * missing ancestors.
     */
    public static boolean ensureDirectory(File dir) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{dir}, null, true, 17243, 5);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(71956);
        boolean result = dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
        AppMethodBeat.o(71956);
        return result;
    }


    public static boolean createFileIfAbsent(File file) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file}, null, true, 17243, 4);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(71954);
        if (file == null) {
            AppMethodBeat.o(71954);
            return false;
        }
        // An existing path succeeds only if it is a regular file, so a directory with that name
        // gives false and nothing is created.
        if (file.exists()) {
            boolean result = file.isFile();
            AppMethodBeat.o(71954);
            return result;
        }
        // A path with no parent, such as new File("a.txt"), passes null here and so fails.
        if (!ensureDirectory(file.getParentFile())) {
            AppMethodBeat.o(71954);
            return false;
        }
        try {
            // createNewFile returns false if the file appeared after the exists check above.
            boolean newFile = file.createNewFile();
            AppMethodBeat.o(71954);
            return newFile;
        } catch (IOException e) {
            e.printStackTrace();
            AppMethodBeat.o(71954);
            return false;
        }
    }


    public static boolean fileExists(File file) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file}, null, true, 17243, 6);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(71958);
        if (file == null) {
            AppMethodBeat.o(71958);
            return false;
        }
        boolean exists = file.exists();
        AppMethodBeat.o(71958);
        return exists;
    }

    /**
     * Passes null as the encoding to readString and returns its result, which is null when the
     * file is missing or unreadable.
     */
    public static String readFileText(String fileName) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{fileName}, null, true, 17243, 7);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(71962);
        String existingFileContent = FileUtils.readString(new File(fileName), null);
        AppMethodBeat.o(71962);
        return existingFileContent;
    }


    /**
     * Returns null when readBytes fails and text in the default charset when encode is blank. When
     * encode names an unsupported charset, it returns an empty string, not null.
     */
    public static String readString(File file, String encode) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file, encode}, null, true, 17243, 10);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(71971);
        byte[] jsonBytes = FileUtils.readBytes(file);
        if (jsonBytes == null) {
            AppMethodBeat.o(71971);
            return null;
        }
        if (StringUtils.isBlank(encode)) {
            String text = new String(jsonBytes);
            AppMethodBeat.o(71971);
            return text;
        }
        String result = "";
        try {
            result = new String(jsonBytes, encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(71971);
        return result;
    }

    /**
     * Returns null if the file is missing, cannot be opened, or a read fails. Otherwise it returns
     * the whole content, copied through a growing in-memory stream, so the file must fit in
     * memory.
     */
    public static byte[] readBytes(File file) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file}, null, true, 17243, 11);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        AppMethodBeat.i(71974);
        if (!FileUtils.fileExists(file)) {
            AppMethodBeat.o(71974);
            return null;
        }
        try {
            ByteArrayOutputStream bos = null;
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file), bufferSize);
            try {
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[bufferSize];
                int len;
                // Each read copies at most bufferSize bytes. For example, a 600000-byte file can
                // arrive as 524288 and then 75712 bytes before -1 ends the loop.
                while ((len = bufferedInputStream.read(buffer, 0, bufferSize)) != -1) {
                    bos.write(buffer, 0, len);
                }
                byte[] byArray = bos.toByteArray();
                return byArray;
            } catch (IOException e) {
                e.printStackTrace();
                byte[] byArray = null;
                return byArray;
            } finally {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            AppMethodBeat.o(71974);
        }
    }


    /**
     * Writes the text as UTF-8, creating or truncating the file. Failures are only printed, and
     * the caller gets no signal of them.
     */
    public static void writeString(File file, String jsonStr) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file, jsonStr}, null, true, 17243, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(71945);
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(file, "utf-8");
            printWriter.print(jsonStr);
            printWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                try {
                    printWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(71945);
        }
    }

    /**
     * Overwrites rather than appends, and returns whether the write succeeded.
     */
    public static boolean writeFile(String fileName, String content) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{fileName, content}, null, true, 17243, 1);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(71947);
        File file = new File(fileName);
        boolean writeOk = writeStringToFile(file, content, false);
        AppMethodBeat.o(71947);
        return writeOk;
    }

    /**
     * Rejects null arguments and makes sure the file and its parents exist. It then writes with
     * FileWriter, which uses the platform default charset rather than the UTF-8 that writeString
     * uses.
     */
    public static boolean writeStringToFile(File file, String content, boolean append) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file, content, Boolean.valueOf(append)}, null, true, 17243, 3);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(71952);
        if (file == null || content == null) {
            AppMethodBeat.o(71952);
            return false;
        }
        if (!createFileIfAbsent(file)) {
            Log.e(FileUtils.class.getSimpleName(), "create file <" + file + "> failed.");
            AppMethodBeat.o(71952);
            return false;
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            bw.flush();
        } catch (IOException e) {
            // An IOException while writing gives false, and the finally block still closes the
            // writer.
            e.printStackTrace();
            boolean bl = false;
            return bl;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(71952);
        }
        // Reached only after the write and flush succeed; a failed close is printed but still
        // counts as success.
        return true;
    }

}
