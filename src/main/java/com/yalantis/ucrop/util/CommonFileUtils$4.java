package com.yalantis.ucrop.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileFilter;

final class CommonFileUtils$4 implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        AppMethodBeat.i(79790);
        boolean isFile = pathname.isFile();
        AppMethodBeat.o(79790);
        return isFile;
    }
}
