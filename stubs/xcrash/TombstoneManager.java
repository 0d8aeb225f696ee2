// Stand-in for xCrash's tombstone store: the crash files written by XCrash.
package xcrash;

import java.io.File;

public class TombstoneManager {
    static volatile File dir;

    /** Every tombstone file, oldest first. */
    public static File[] getAllTombstones() {
        File folder = dir;
        File[] files = folder == null ? null : folder.listFiles((d, name) -> name.startsWith("tombstone_") && name.endsWith(".xcrash"));
        if (files == null) {
            return new File[0];
        }
        java.util.Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        return files;
    }

    public static boolean deleteTombstone(String path) {
        return path != null && new File(path).delete();
    }
}
