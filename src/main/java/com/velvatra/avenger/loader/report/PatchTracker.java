/*
 * Counts patch runs that began but never ended, stored as a number in a file under the patch
 * directory. beginPatch raises the count and endPatch deletes the file, which resets it to zero.
 * isPatchUnknownError turns true after three begins in a row with no end.
 */
package com.velvatra.avenger.loader.report;

import android.content.Context;

import com.velvatra.avenger.loader.operation.LocalPatchOperation;
import com.velvatra.avenger.loader.tools.FileUtils;

import java.io.File;

/**
 * 记录未正常结束的补丁安装: beginPatch 写入标记, endPatch 删除; 连续多次未结束视为设备不兼容
 */
public class PatchTracker {

    private static final int MAX_UNFINISHED = 3;

    private final File runningFile;

    public PatchTracker(Context context) {
        runningFile = LocalPatchOperation.getPatchRunningFile(context, "tracker");
    }

    private int unfinishedCount() {
        if (!FileUtils.isFileExists(runningFile)) {
            return 0;
        }
        try {
            // Content that is not a number counts as zero.
            return Integer.parseInt(FileUtils.readFile2String(runningFile).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isPatchUnknownError() {
        return unfinishedCount() >= MAX_UNFINISHED;
    }

    public void beginPatch() {
        // Overwrites the file rather than appending. For example, a stored 2 becomes 3, which
        // reaches MAX_UNFINISHED.
        FileUtils.writeFileFromString(runningFile, String.valueOf(unfinishedCount() + 1), false);
    }

    public void endPatch() {
        FileUtils.delete(runningFile);
    }
}
