/*
 * Holds public, mutable progress state for a multi-file upload: lists of file sizes and paths,
 * byte counters, a percent, and an index that starts at -1.
 */
package com.velvatra.fileupload.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class UploadMutiFileHelper {

    public double progress = 0;
    public final List<Long> fileSizes;
    public final List<String> filePaths;
    public double uploadedBytes = 0;
    public double totalBytes = 0;
    public int currentIndex = -1;
    public float percent = 0;

    public UploadMutiFileHelper() {
        AppMethodBeat.i(0x7CA1);
        fileSizes = new ArrayList<>();
        filePaths = new ArrayList<>();
        AppMethodBeat.o(0x7CA1);
    }
}
