// Stand-in for the VAP animation player's MediaUtil: asks the platform's codec list whether a decoder for a MIME type exists.
package com.tencent.qgame.animplayer.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class MediaUtil {
    public static boolean checkSupportCodec(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }
}
