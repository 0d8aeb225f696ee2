// Stand-in for the Tencent Effect (beauty) SDK's FileUtil: reads a text file.
package com.tencent.xmagic.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {
    /** The file's text, or null when it cannot be read. */
    public static String readFile(String path) {
        if (path == null) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
