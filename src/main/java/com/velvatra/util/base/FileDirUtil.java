/*
 * Resolves named subdirectories in the app's private storage and makes sure they exist. The cache
 * variant sits under the internal cache directory. The disk variant sits under the app-specific
 * external files directory when there is one, and under the internal files directory otherwise.
 * The path methods return the same directories as strings by calling the File methods, which take
 * the Context from EnvironmentService through getAppContext and pass the result to
 * createOrExistsDir before returning. Every public method first passes its call to
 * PatchDispatcher.dispatch and returns that result when isSupported is set.
 */
package com.velvatra.util.base;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

public class FileDirUtil {
    public FileDirUtil() {
    }

    public static File getCacheFile(String cacheDir) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{cacheDir}, (Object)null, true, 17625, 3);
        if (patchResult.isSupported) {
            return (File)patchResult.result;
        } else {
            AppMethodBeat.i(84247);
            File file = new File(getAppContext().getCacheDir(), cacheDir);
            createOrExistsDir(file);
            AppMethodBeat.o(84247);
            return file;
        }
    }

    public static String getCachePath(String cacheDir) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{cacheDir}, (Object)null, true, 17625, 4);
        if (patchResult.isSupported) {
            return (String)patchResult.result;
        } else {
            AppMethodBeat.i(84248);
            String path = getCacheFile(cacheDir).getPath();
            AppMethodBeat.o(84248);
            return path;
        }
    }

    public static Context getAppContext() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], (Object)null, true, 17625, 0);
        if (patchResult.isSupported) {
            return (Context)patchResult.result;
        } else {
            AppMethodBeat.i(84240);
            Context context = EnvironmentService.getInstance().getContext();
            AppMethodBeat.o(84240);
            return context;
        }
    }

    public static File getDiskFile(String cacheDir) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{cacheDir}, (Object)null, true, 17625, 7);
        if (patchResult.isSupported) {
            return (File)patchResult.result;
        } else {
            AppMethodBeat.i(84255);
            File file;
            // getExternalFilesDir returns null when shared storage is unavailable; that is the
            // only case that falls back to getFilesDir.
            if (getAppContext().getExternalFilesDir("") != null) {
                file = new File(getAppContext().getExternalFilesDir(""), cacheDir);
                createOrExistsDir(file);
                AppMethodBeat.o(84255);
                return file;
            } else {
                file = new File(getAppContext().getFilesDir(), cacheDir);
                createOrExistsDir(file);
                AppMethodBeat.o(84255);
                return file;
            }
        }
    }

    public static String getDiskPath(String cacheDir) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{cacheDir}, (Object)null, true, 17625, 8);
        if (patchResult.isSupported) {
            return (String)patchResult.result;
        } else {
            AppMethodBeat.i(84257);
            String path = getDiskFile(cacheDir).getPath();
            AppMethodBeat.o(84257);
            return path;
        }
    }

    public static void createOrExistsDir(File file) {
        if (PatchDispatcher.dispatch(new Object[]{file}, (Object)null, true, 17625, 9).isSupported) {
            return;
        } else {
            AppMethodBeat.i(84260);
            // mkdirs runs when the path is missing or is not a directory, and it also creates
            // missing parents, such as "a" for "a/b". Its result is not passed back, so callers
            // get the File whether or not creation succeeded.
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }

            AppMethodBeat.o(84260);
        }
    }
}
