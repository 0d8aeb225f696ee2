package com.velvatra.util.base;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by lastModified.
 */
public class FileUtil$1 implements Comparator {
    public FileUtil$1() {
    }

    public int compare(File file, File newFile) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file, newFile}, this, false, 17626, 0);
        if (patchResult.isSupported) {
            return ((Integer)patchResult.result).intValue();
        } else {
            AppMethodBeat.i(84265);
            // Only the sign of the long difference is returned. Casting it to int would wrap for
            // gaps beyond about 24.8 days in milliseconds (2^31 ms).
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
