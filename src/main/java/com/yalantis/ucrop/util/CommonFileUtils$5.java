package com.yalantis.ucrop.util;

import java.io.File;
import java.io.FileFilter;

final class CommonFileUtils$5 implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return true;
    }
}
