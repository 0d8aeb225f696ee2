/*
 * Answers whether a directory, or the app cache directory, has more than a given number of
 * megabytes free. CACHE_DIR and AUDIO_DIR are fixed when the class loads, from the context
 * EnvironmentService holds, so that context must exist before first use.
 */
package com.velvatra.nimlib.utils;

import android.os.StatFs;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class StorageUtil {
    public static final String CACHE_DIR;
    public static final String AUDIO_DIR;

    public StorageUtil() {
        AppMethodBeat.i(29174);
        AppMethodBeat.o(29174);
    }

    public static boolean hasEnoughSpace(String dir, int mb) {
        AppMethodBeat.i(29171);
        // The 1024L factors make the product a long, so 4096 MB becomes 4294967296 bytes instead
        // of an overflowed int; exactly equal free space returns false.
        boolean result = getAvailableBytes(dir) > mb * 1024L * 1024L;
        AppMethodBeat.o(29171);
        return result;
    }

    private static long getAvailableBytes(String dir) {
        AppMethodBeat.i(29172);
        StatFs stat = new StatFs(dir);
        long blockSize = stat.getBlockSizeLong();
        long availables = stat.getAvailableBlocksLong() * blockSize;
        AppMethodBeat.o(29172);
        return availables;
    }

    public static boolean hasEnoughCacheSpace(int mb) {
        AppMethodBeat.i(29173);
        boolean result = getAvailableBytes(CACHE_DIR) > mb * 1024L * 1024L;
        AppMethodBeat.o(29173);
        return result;
    }

    static {
        AppMethodBeat.i(29174);
        CACHE_DIR = EnvironmentService.getInstance().getContext().getCacheDir().getPath();
        AUDIO_DIR = CACHE_DIR + "/imAudio";
        AppMethodBeat.o(29174);
    }
}
