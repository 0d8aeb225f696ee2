/*
 * Declares a LibrarySource whose nested LibraryNameFilter accepts only directory entries named
 * exactly targetName.
 */
package com.ixrovio.beauty.thirdparty.core.external_lib;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 从sd卡加载库.
 */
public class SdCardLibrarySource implements LibrarySource {

    public static class LibraryNameFilter implements FilenameFilter {
        public String targetName;

        @Override
        public boolean accept(File dir, String filename) {
            // A supported dispatch result replaces the filter's answer entirely.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{dir, filename}, this, false, 12146, 0);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(11160);
            // Exact, case-sensitive match on the bare file name; dir is ignored, and a null
            // targetName matches nothing.
            boolean isGranted = filename.equals(this.targetName);
            AppMethodBeat.o(11160);
            return isGranted;
        }
    }
}
