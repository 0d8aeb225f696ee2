// Stand-in for the SLK media streamer's FileUtils: makes folders and files ready and deletes files.
package android.slkmedia.mediastreamer.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static boolean prepareDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean prepareFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && (!new File(path).exists() || new File(path).delete());
    }
}
