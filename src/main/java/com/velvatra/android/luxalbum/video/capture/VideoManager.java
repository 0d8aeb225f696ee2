/*
 * Builds, without touching the disk, a File named video_ plus the current epoch milliseconds with
 * an .mp4 extension inside FileUtils.getVideoDir().
 */
package com.velvatra.android.luxalbum.video.capture;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.utils.FileUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;

public class VideoManager {

    /**
     * 创建一个视频文件
     */
    public static File createVideoFile() {
        // Hot-patch hook: an installed patch may supply the result instead
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 14741, 4);
        if (patchResult.isSupported) {
            return (File) patchResult.result;
        }
        AppMethodBeat.i(9933);
        final String file = "video_" + System.currentTimeMillis() + ".mp4";
        // Plain concatenation adds no separator, so the directory must end with one. Two calls in
        // the same millisecond return the same path.
        final String filePath = FileUtils.getVideoDir() + file;
        File f = new File(filePath);
        AppMethodBeat.o(9933);
        return f;
    }
}
