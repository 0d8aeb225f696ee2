/*
 * File-system helpers over java.io.File: creating a directory tree, turning a path string into a
 * File, existence checks, removing a directory with its contents, deleting a single file, a
 * blank-string test and a comparator by modification time. Methods that take a path go through
 * getFileByPath, which uses isSpace so that null or blank paths become a null File. Methods that
 * take a File treat null as its own case. Every static method, and the File overload of compare,
 * first passes its call to PatchDispatcher.dispatch and returns that result when isSupported is
 * set.
 */
package com.velvatra.util.base;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;
import java.util.Comparator;

public class FileUtil {
    public FileUtil() {
    }

    public static boolean createDirectory(String dirPath) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{dirPath}, (Object)null, true, 17627, 1);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84276);
            File file = new File(dirPath);
            // An existing path counts as success even when it is a regular file rather than a
            // directory; otherwise the mkdirs result, false on failure, is returned.
            if (file.exists()) {
                AppMethodBeat.o(84276);
                return true;
            } else {
                boolean created = file.mkdirs();
                AppMethodBeat.o(84276);
                return created;
            }
        }
    }

    public static File getFileByPath(String filePath) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{filePath}, (Object)null, true, 17627, 2);
        if (patchResult.isSupported) {
            return (File)patchResult.result;
        } else {
            AppMethodBeat.i(84278);
            // null, "" and whitespace-only paths such as "  " map to null instead of a File.
            File result = isSpace(filePath) ? null : new File(filePath);
            AppMethodBeat.o(84278);
            return result;
        }
    }

    public static boolean isFileExists(String filePath) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{filePath}, (Object)null, true, 17627, 3);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84279);
            boolean exists = isFileExists(getFileByPath(filePath));
            AppMethodBeat.o(84279);
            return exists;
        }
    }

    public static boolean isFileExists(File file) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file}, (Object)null, true, 17627, 4);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84281);
            boolean exists = file != null && file.exists();
            AppMethodBeat.o(84281);
            return exists;
        }
    }

    public static boolean deleteFile(String filePath) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{filePath}, (Object)null, true, 17627, 5);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84284);
            boolean deleted = deleteRecursively(getFileByPath(filePath));
            AppMethodBeat.o(84284);
            return deleted;
        }
    }

    public static boolean deleteRecursively(File f) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{f}, (Object)null, true, 17627, 6);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84285);
            // Outcomes: null gives false, a missing path gives true, an existing non-directory
            // gives false and stays in place, and a directory is emptied depth-first and then
            // removed.
            if (f == null) {
                AppMethodBeat.o(84285);
                return false;
            } else if (!f.exists()) {
                AppMethodBeat.o(84285);
                return true;
            } else if (!f.isDirectory()) {
                AppMethodBeat.o(84285);
                return false;
            } else {
                File[] files = f.listFiles();
                // A null listFiles result, as on an I/O error, is handled like an empty directory,
                // so only f.delete() is attempted.
                if (files != null && files.length != 0) {
                    for (File file : files) {
                        if (file.isFile()) {
                            // The first child that fails to delete stops the walk and returns
                            // false, leaving the remaining children and f itself on disk.
                            if (!file.delete()) {
                                AppMethodBeat.o(84285);
                                return false;
                            }
                        } else if (file.isDirectory() && !deleteRecursively(file)) {
                            AppMethodBeat.o(84285);
                            return false;
                        }
                    }
                }

                boolean deleted = f.delete();
                AppMethodBeat.o(84285);
                return deleted;
            }
        }
    }

    public static boolean ensureFileDeleted(File file) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file}, (Object)null, true, 17627, 7);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84287);
            // null gives false, a missing file gives true, a regular file gives the result of
            // delete, and a directory gives false and is left in place.
            boolean deleted = file != null && (!file.exists() || file.isFile() && file.delete());
            AppMethodBeat.o(84287);
            return deleted;
        }
    }

    public static boolean isSpace(String s) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{s}, (Object)null, true, 17627, 11);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84295);
            if (s == null) {
                AppMethodBeat.o(84295);
                return true;
            } else {
                int i = 0;

                // Any character that is not whitespace by Character.isWhitespace ends the scan
                // with false, so " \t" counts as blank and " a" does not.
                for(int len = s.length(); i < len; ++i) {
                    if (!Character.isWhitespace(s.charAt(i))) {
                        AppMethodBeat.o(84295);
                        return false;
                    }
                }

                AppMethodBeat.o(84295);
                return true;
            }
        }
    }

    public static class LastModifiedComparator implements Comparator {
        public LastModifiedComparator() {
        }

        public int compare(File file, File newFile) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file, newFile}, this, false, 17626, 0);
            if (patchResult.isSupported) {
                return ((Integer)patchResult.result).intValue();
            } else {
                AppMethodBeat.i(84265);
                // Returns only the sign of the long difference instead of casting it to int, which
                // could overflow and flip the order; sorting with it puts the oldest file first.
                long diff = file.lastModified() - newFile.lastModified();
                if (diff > 0L) {
                    AppMethodBeat.o(84265);
                    return 1;
                } else {
                    if (diff == 0L) {
                        AppMethodBeat.o(84265);
                        return 0;
                    } else {
                        AppMethodBeat.o(84265);
                        return -1;
                    }
                }
            }
        }

        @Override
        public int compare(Object first, Object second) {
            AppMethodBeat.i(84267);
            int order = compare((File) first, (File) second);
            AppMethodBeat.o(84267);
            return order;
        }
    }
}
