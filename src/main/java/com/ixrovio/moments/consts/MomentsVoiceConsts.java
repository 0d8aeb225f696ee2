/*
 * Computes, once when the class initializes, a moments folder inside the path of cache service 0
 * named "YuerLive", and the voice.wav path inside that folder.
 */
package com.ixrovio.moments.consts;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;

import java.io.File;

public class MomentsVoiceConsts {
    /** 缓存目录 */
    public static final String momentsDir;

    /** 语音文件路径 */
    public static final String voiceFilePath;

    static {
        AppMethodBeat.i(1059);
        String cacheDir = CacheManager.getInstance().getCacheService(0, "YuerLive").getPath();
        String separator = File.separator;
        // Ends with a separator so file names can be appended directly.
        momentsDir = cacheDir + separator + "moments" + separator;
        voiceFilePath = momentsDir + "voice.wav";
        AppMethodBeat.o(1059);
    }
}
